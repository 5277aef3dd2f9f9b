/*
 * Lets JS record AppsFlyer in-app events. The value is a JSON object with eventName and
 * eventValues, and eventValues is copied into a Map for AppsFlyerLib.trackEvent.
 */
package com.baidu.cocos.appsflyer;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.baidu.cocos.IPluginHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerHandler implements IPluginHandler {

    private Context context;

    public AppsFlyerHandler(Context context) {
        this.context = context;
    }

    @Override
    public String handleMessage(String method, String value) {

        JSONObject jsonObject;
        try {
            // Parsed before the method switch, so malformed JSON for any method is caught below
            // and the call just returns an empty string.
            jsonObject = new JSONObject(value);
            switch (method) {

                case "trackEvent":
                    // A missing eventName becomes an empty string and missing eventValues an empty
                    // map. For example, {"eventName":"level_up","eventValues":{"level":3}} tracks
                    // level_up with {level=3}.
                    String eventName = jsonObject.optString("eventName");
                    JSONObject valuesJson = jsonObject.optJSONObject("eventValues");
                    Map<String, Object> eventValues = new HashMap<>();
                    if (valuesJson != null) {
                        for (Iterator<String> it = valuesJson.keys(); it.hasNext(); ) {
                            String key = it.next();
                            eventValues.put(key, valuesJson.opt(key));
                        }
                    }

                    AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
