/*
 * Sets up the analytics SDK and sends it user data. init must run first: it starts the SDK with
 * reporting options, links later events to the anonymous id when one is given, and registers a
 * SensorsDataHandler so the game can send track calls. profileSet uses the shared SDK instance, so
 * it belongs after init. It gathers device stats, stored attribution values and the AppsFlyer id
 * into one user profile.
 */
package com.baidu.cocos.sensorsdata;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.cocos.CocosChannel;
import com.baidu.cocos.appsflyer.AppsFlyer;
import com.baidu.farmgame.App;
import com.baidu.farmgame.base.cache.SPKit;
import com.baidu.farmgame.common.StatsProvider;
import com.baidu.farmgame.common.Utils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class SensorsData {

    private static final String ReportUrlRelease = "https://datasink.analytics.example/sa?project=farmgame";
    private static final String ReportUrlDebug = "https://datasink.analytics.example/sa?project=default";
    private static final String PluginName = "SensorsData";

    /**
     * Starts the analytics SDK, then ties events to the given anonymous id, then
     * registers the bridge handler. Debug builds report to the default project and release builds
     * to the farmgame project.
     */
    public static void init(Context context, String anonymousId, boolean hasAccess) {
        SAConfigOptions saConfigOptions = new SAConfigOptions(Utils.isDebugVersion() ?
                ReportUrlDebug : ReportUrlRelease);
        // SDK logging follows hasAccess, and events are flushed in bulks of 50 or on a 5 * 1000 =
        // 5000 ms interval.
        saConfigOptions.setAutoTrackEventType(15)
                .enableLog(hasAccess)
                .enableTrackAppCrash()
                .setFlushBulkSize(50)
                .setFlushInterval(5 * 1000);
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
        // A null or empty id skips identify, so the SDK keeps the identity it already had.
        if (!TextUtils.isEmpty(anonymousId)) {
            SensorsDataAPI.sharedInstance().identify(anonymousId);
        }

        // The handler is registered only after startWithConfigOptions, so any track call it
        // forwards finds the shared instance already started.
        CocosChannel.registerPlugin(PluginName, new SensorsDataHandler());
    }

    public static void profileSet() {
        try {
            StatsProvider provider = StatsProvider.get();
            JSONObject properties = new JSONObject();
            properties.put("vendor_id", provider.getValue("uid"));
            properties.put("app_ver", provider.getValue("app_ver"));
            properties.put("os_ver", provider.getValue("os_ver"));
            properties.put("model", provider.getValue("model"));
            properties.put("brand", provider.getValue("brand"));
            properties.put("lang", provider.getValue("lang"));
            properties.put("country", provider.getValue("country"));
            properties.put("zone", provider.getValue("zone"));
            properties.put("device", provider.getValue("device"));
            // Attribution values come through SPKit with "" as the default, except referrer, which
            // becomes "organic" when no media source is stored.
            properties.put("sub_status", SPKit.getString("sub_status", ""));
            // The application context from App is passed, so this does not need a live activity.
            String appsflyerId = AppsFlyer.getAFId(App.getContext());
            properties.put("afid", appsflyerId);
            properties.put("referrer", SPKit.getString("media_source", "organic"));
            properties.put("campaign", SPKit.getString("campaign", ""));
            properties.put("af_adset", SPKit.getString("adset", ""));
            properties.put("af_ad", SPKit.getString("ad_id", ""));
            properties.put("af_keywords", SPKit.getString("af_keywords", ""));
            // If any earlier step throws, the catch below skips this call and nothing is sent, so
            // the profile is only ever set as a whole.
            SensorsDataAPI.sharedInstance().profileSet(properties);
        } catch (Exception ignore) {

        }
    }
}
