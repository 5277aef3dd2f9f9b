/*
 * Serves the game bridge with native details. init registers an instance under "NativeInfo".
 * handleMessage then answers "getNAInfo" with a JSON string of ids and build details, and
 * "getSchemeURI" with the last value given to updateSchemeURI.
 */
package com.baidu.cocos.nativeinfo;

import com.baidu.cocos.CocosChannel;
import com.baidu.cocos.IPluginHandler;
import com.baidu.cocos.simejiinfo.SimejiInfo;
import com.baidu.farmgame.common.Logger;
import com.baidu.farmgame.common.StatsProvider;

import org.json.JSONObject;

public class NativeInfo implements IPluginHandler {

    private static final String PluginName = "NativeInfo";
    /**
     * Static, so every instance shares it; it starts empty, so a query before any update returns
     * "".
     */
    private static String homeSchemeURI = "";

    public static void init() {
        CocosChannel.registerPlugin(PluginName, new NativeInfo());
    }

    private String getNAInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vendor_id", StatsProvider.get().getUid());
            jsonObject.put("app_ver", StatsProvider.get().getValue("app_ver"));
            jsonObject.put("build_env", 1);
            // getOpenId runs a content provider query on the calling thread, so this message can
            // wait on another app's provider.
            jsonObject.put("simeji_open_id", SimejiInfo.getOpenId());
        } catch (Exception ignore) {

        }
        // If a put throws, the fields added before it are still returned, so callers must allow
        // for missing keys.
        return jsonObject.toString();
    }

    private String getSchemeURI() {
        // Null only if updateSchemeURI was passed null; callers then get "" instead.
        return homeSchemeURI == null ? "" : homeSchemeURI;
    }

    public static void updateSchemeURI(String uri) {
        homeSchemeURI = uri;
        Logger.d("[NativeInfo]", "[updateSchemeURI] scheme: " + uri);
    }

    @Override
    public String handleMessage(String methodId, String params) {
        switch (methodId) {
            case "getNAInfo":
                return getNAInfo();
            case "getSchemeURI":
                return getSchemeURI();
        }
        // Any other method id gets an empty string.
        return "";
    }
}
