/*
 * Registers a new AdmobHandler under the name "Admob" so JS plugin calls reach AdmobMgr.
 */
package com.baidu.cocos.admob;

import android.content.Context;

import com.baidu.cocos.CocosChannel;

public class Admob {
    private static String PluginName = "Admob";

    public static void init(Context context) {
        CocosChannel.registerPlugin(PluginName, new AdmobHandler());
    }
}
