/*
 * Lets the game open a share menu. init registers an instance with the bridge under "SNSShare". A
 * "share" message carries JSON with "text" and "imgPath", and share shows ShareMenuPop over the
 * current activity on the UI thread. Each menu choice first sends ClickShareBtn to the game, then
 * passes the same text and image path to the matching ShareKit method.
 */
package com.baidu.cocos.snsshare;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.cocos.CocosChannel;
import com.baidu.cocos.CocosEventConst;
import com.baidu.cocos.IPluginHandler;
import com.baidu.farmgame.base.common.ThreadUtils;
import com.baidu.farmgame.view.ShareMenuPop;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class SNSShare implements IPluginHandler {

    private static final String PLUGIN_NAME = "SNSShare";

    public static void init() {
        CocosChannel.registerPlugin(PLUGIN_NAME, new SNSShare());
    }

    @Override
    public String handleMessage(String methodId, String params) {
        try {
            // params is parsed before the method id is checked, so a malformed params string is
            // logged and ignored for every method.
            JSONObject jsonObject = new JSONObject(params);
            String text = jsonObject.optString("text");
            // optString gives "" for a missing key, so an absent image reaches ShareKit as "" and
            // leads to a text-only share.
            String imgPath = jsonObject.optString("imgPath");
            switch (methodId) {
                case "share":
                    share(text, imgPath);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void share(final String text, final String imgPath) {
        final Context context = AppActivity.getContext();
        // The popup needs an Activity window; otherwise nothing is shown and the game gets no
        // event.
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The window's root view is the parent the popup is shown against.
                View parent = ((Activity) context).getWindow().getDecorView();
                ShareMenuPop.showPop((Activity) context, (ViewGroup) parent, new ShareMenuPop.Callback() {
                    @Override
                    public void shareLine() {
                        // The game hears of the click before ShareKit runs.
                        CocosChannel.invokeCocos(CocosEventConst.ClickShareBtn, "{}");
                        ShareKit.shareLine(text, imgPath);
                    }

                    @Override
                    public void shareInstagram() {
                        CocosChannel.invokeCocos(CocosEventConst.ClickShareBtn, "{}");
                        ShareKit.shareInstagram(text, imgPath);
                    }

                    @Override
                    public void shareTwitter() {
                        CocosChannel.invokeCocos(CocosEventConst.ClickShareBtn, "{}");
                        ShareKit.shareTwitter(text, imgPath);
                    }
                });
            }
        });
    }
}
