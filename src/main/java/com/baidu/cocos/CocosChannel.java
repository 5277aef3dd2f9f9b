/*
 * Routes calls between the Cocos JavaScript layer and Java. Handlers register by name, JS reaches
 * one through invokePlugin, and Java raises JS events with invokeCocos, which evaluates
 * invokeCocos(event, param) on the GL thread. registerPlugins initialises the SDK wrappers, and
 * Admob.init and AppsFlyer.init register their handlers here.
 */
package com.baidu.cocos;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.cocos.admob.Admob;
import com.baidu.cocos.appsflyer.AppsFlyer;
import com.baidu.cocos.nativeinfo.NativeInfo;
import com.baidu.cocos.sensorsdata.SensorsData;
import com.baidu.cocos.simejiinfo.SimejiInfo;
import com.baidu.cocos.snsshare.SNSShare;
import com.baidu.farmgame.common.StatsProvider;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CocosChannel {
    /**
     * Keyed by plugin name; registering an existing name replaces the earlier handler.
     */
    private static final Map<String, IPluginHandler> pluginHandlers = new HashMap<>();

    public static void registerPlugin(String name, IPluginHandler handler) {
        pluginHandlers.put(name, handler);
    }

    public static String invokePlugin(String plugin, String method, String value) {
        IPluginHandler handler = pluginHandlers.get(plugin);
        if (handler == null) {
            return "";
        }
        Log.d("js cocos", "调用java代码   " + plugin + "   " + method + "   " + value);
        return handler.handleMessage(method, value);
    }

    public static void invokeCocos(final String method, final String value) {
        Context _context = AppActivity.getContext();

        // If the current context is not a Cocos2dxActivity, the event is dropped silently.
        if (_context == null || !(_context instanceof Cocos2dxActivity)) {
            return;
        }

        // Both strings are escaped before being placed between single quotes below, so a value
        // {"n":"it's"} becomes {"n":"it\'s"} and the quote cannot end the JS literal.
        final String _eventName = escapeJs(method);
        final String _param = escapeJs(value);
        ((Cocos2dxActivity) _context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String str = "invokeCocos('" + _eventName + "','" + _param + "')";
                Log.d("cocos", "调用js代码   " + str);
                Cocos2dxJavascriptJavaBridge.evalString(str);
            }
        });
    }

    // 转义后的文本可以安全地放进单引号 JS 字符串字面量中
    private static String escapeJs(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first. Doing it after the quote step would turn the \' just
        // inserted into \\', which closes the string again.
        return text.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    public static void registerPlugins(Application application) {
        // SensorsData is initialised before AppsFlyer because AppsFlyer's conversion callbacks
        // call SensorsData.profileSet.
        SensorsData.init(application, StatsProvider.get().getUid(), false);
        SimejiInfo.init(application);
        Admob.init(application);
        SNSShare.init();
        NativeInfo.init();
        AppsFlyer.init(application);
    }
}
