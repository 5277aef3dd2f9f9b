/*
 * Exposes the AppsFlyer developer key as one public static constant.
 */
package com.baidu.farmgame.common;

public class Conf {
    public static final String appsflyerDevKey = "YOUR_APPSFLYER_DEV_KEY";
}
