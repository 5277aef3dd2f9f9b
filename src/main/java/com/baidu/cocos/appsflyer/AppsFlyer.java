/*
 * Starts AppsFlyer attribution tracking and stores the install's attribution fields for other code
 * to read. init configures the SDK and registers a conversion listener and the AppsFlyerHandler
 * plugin. When conversion data arrives, its fields are written to SPKit under the Keys names and
 * SensorsData.profileSet runs; profileSet also runs when conversion data fails. getAFId returns
 * the SDK's own device ID.
 */
package com.baidu.cocos.appsflyer;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.baidu.cocos.CocosChannel;
import com.baidu.cocos.sensorsdata.SensorsData;
import com.baidu.farmgame.base.cache.SPKit;
import com.baidu.farmgame.common.Conf;
import com.baidu.farmgame.common.Logger;

import java.util.Map;

public class AppsFlyer {

    /**
     * SPKit storage keys; saveAFInfo writes all of them except SUB_STATUS.
     */
    public static class Keys {
        public static final String AFID = "afid";
        public static final String REFERRER = "media_source";
        public static final String CAMPAIGN = "campaign";
        public static final String ADSET = "adset";
        public static final String AD_ID = "ad_id";
        public static final String AF_KEYWORDS = "af_keywords";
        public static final String SUB_STATUS = "sub_status";
    }

    private static final String TAG = "AppsFlyer";
    private static final String PLUGIN_NAME = "AppsFlyer";

    public static void init(Application application) {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                dumpMap("onConversionDataSuccess", conversionData);
                saveAFInfo(conversionData);
                SensorsData.profileSet();
            }

            @Override
            public void onConversionDataFail(String error) {

                // profileSet runs on failure too, so the profile update does not depend on
                // attribution data arriving.
                SensorsData.profileSet();
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String error) {
            }
        };
        // Debug logging and collection of IMEI and Android ID are switched off before init and
        // startTracking.
        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);


       AppsFlyerLib.getInstance().init(Conf.appsflyerDevKey, conversionListener, application);


        AppsFlyerLib.getInstance().startTracking(application);
        CocosChannel.registerPlugin(PLUGIN_NAME, new AppsFlyerHandler(application));

    }

    public static String getAFId(Context context) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    private static void saveAFInfo(Map<String, Object> conversionData) {
        // A null or empty map writes nothing, leaving any values stored by an earlier call in
        // place.
        if (conversionData == null || conversionData.isEmpty()) return;
        Object afid = conversionData.get("afid");
        // Absent keys are stored as empty strings, so none of these fields keeps an older value.
        // For example, data with media_source "x" and no campaign stores referrer "x" and campaign
        // "".
        SPKit.setString(Keys.AFID, afid == null ? "" : afid.toString());

        // 没有归因就是organic
        Object media_source = conversionData.get("media_source");
        SPKit.setString(Keys.REFERRER, media_source == null ? "organic" : media_source.toString());

        Object campaign = conversionData.get("campaign");
        SPKit.setString(Keys.CAMPAIGN, campaign == null ? "" : campaign.toString());

        Object adset = conversionData.get("adset");
        SPKit.setString(Keys.ADSET, adset == null ? "" : adset.toString());

        Object ad_id = conversionData.get("ad_id");
        SPKit.setString(Keys.AD_ID, ad_id == null ? "" : ad_id.toString());

        Object af_keywords = conversionData.get("af_keywords");
        SPKit.setString(Keys.AF_KEYWORDS, af_keywords == null ? "" : af_keywords.toString());

    }


    private static void dumpMap(String title, Map<String, Object> data) {
        if (data == null || data.isEmpty()) return;
        for (String key : data.keySet()) {
            // String.valueOf prints a null value as "null" instead of throwing.
            Logger.d(TAG, String.format("%s : %s = %s", title, key, String.valueOf(data.get(key))));
        }
    }
}
