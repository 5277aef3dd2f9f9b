/*
 * Event names Java passes as the first argument of CocosChannel.invokeCocos, matched by JS as
 * these strings.
 */
package com.baidu.cocos;

/**
 * CocosEventConst,这些事件名用来接收JAVA调用
 */

public class CocosEventConst {
    public static String RewardVideoIsLoading = "RewardVideoIsLoading";    //视频广告正在准备中
    public static String OnRewardVideoClose = "OnRewardVideoClose";    //返回视频广告是否有观看
    public static String ClickShareBtn = "ClickShareBtn";
}
