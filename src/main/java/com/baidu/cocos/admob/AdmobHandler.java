/*
 * Translates JS method names into calls on the AdmobMgr singleton. The value argument is ignored,
 * unrecognised names do nothing, and every call returns an empty string.
 */
package com.baidu.cocos.admob;

import com.baidu.cocos.IPluginHandler;

public class AdmobHandler implements IPluginHandler {
    @Override
    public String handleMessage(String method, String value) {
        switch (method) {
            case "showRewardedVideo":
                AdmobMgr.getInstance().showRewardedVideo();
                break;
            case "showBannerAd":
                AdmobMgr.getInstance().showBannerAd();
                break;
            case "hideBannerAd":
                AdmobMgr.getInstance().hideBannerAd();
                break;
        }
        return "";
    }
}
