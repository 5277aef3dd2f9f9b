/*
 * Reads an id that another installed app exposes through its content provider. init stores the
 * application context and registers SimejiInfoHandler; both methods use that context, so init must
 * run first. getOpenId checks that the package is installed and declares the provider class. It
 * then reads one string from the provider, parses it as a JSON map and returns its "gameId" entry,
 * returning "" when any step fails.
 */
package com.baidu.cocos.simejiinfo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.cocos.CocosChannel;
import com.baidu.farmgame.common.Logger;
import com.baidu.farmgame.common.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class SimejiInfo {

    private static final String PACKAGENAME = "com.adamrocker.android.input.simeji";
    private static final String AUTHORITIES = PACKAGENAME + ".game.provider";
    private static final String MODULE = "/getGameId";
    private static final String KEY = "gameId";
    private static final String CLAZZ = "jp.baidu.simeji.third.ThirdGameProvider";
    /**
     * Null until init runs; every later call depends on it.
     */
    private static Context context;
    private static String PluginName = "SimejiInfo";

    public static void init(Context app) {
        context = app;
        CocosChannel.registerPlugin(PluginName, new SimejiInfoHandler());
    }

    /**
     * 获取openId
     * 外部请尝试在异步线程调用，以免造成阻塞
     *
     * @return openid
     */
    public static String getOpenId() {
        if (!Utils.isAppInstalled(context, PACKAGENAME)) {
            Logger.d("SimejiInfo    getOpenId", "没有安装simeji");
            return "";
        }
        // A null authority is treated as the installed app not declaring CLAZZ as a provider, so
        // no query is made.
        String authority = Utils.getProviderAuthority(context, PACKAGENAME, CLAZZ);
        // simeji不是最新版
        if (authority == null) {
            Logger.d("SimejiInfo   getOpenId", "simeji不是最新版");
            return "";
        }
        String str = getStringValueFromUri();
        // Both a failed query and an empty first cell give "" here.
        if (TextUtils.isEmpty(str)) {
            Logger.d("SimejiInfo  getOpenId", "simeji不是最新版");
            return "";
        }
        try {
            Gson gson = new Gson();
            // The string is read as a map of strings, e.g. {"gameId":"abc"} yields "abc";
            // malformed JSON throws and falls to the catch below.
            Map<String, String> map = gson.fromJson(str, new TypeToken<Map<String, String>>() {
            }.getType());
            if (map.containsKey(KEY)) {
                String openid = map.get(KEY);
                Logger.d("SimejiInfo  getOpenId", "成功获获取openid  " + openid);
                return openid;
            } else {
                Logger.d("SimejiInfo  getOpenId", "json中没有gameid");
                return "";
            }
        } catch (Exception e) {
            Logger.d("SimejiInfo  getOpenId", "json解析错误");
            return "";
        }
    }

    private static String getStringValueFromUri() {
        Uri uri = null;
        Cursor cursor = null;
        try {
            String query;
            // Below API 19 the caller's package name is added as a pkg query parameter. From API
            // 19 the bare path is queried.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                query = "content://" + AUTHORITIES + MODULE + "?pkg=" + context.getPackageName();
            } else {
                query = "content://" + AUTHORITIES + MODULE;
            }
            uri = Uri.parse(query);
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // Only column 0 of the first row is read; a null or empty cursor falls through to "".
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on every path, including the return from inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }
}
