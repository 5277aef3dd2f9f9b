/*
 * Forwards the game's "track" messages to the analytics SDK. params must be a JSON object with a
 * string "eventName" and an object "params", e.g. {"eventName":"open","params":{}}.
 */
package com.baidu.cocos.sensorsdata;

import com.baidu.cocos.IPluginHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataHandler implements IPluginHandler {
    @Override
    public String handleMessage(String methodId, String params) {
        switch (methodId) {
            case "track":
                try {
                    final JSONObject jsonObject = new JSONObject(params);
                    // getString and getJSONObject throw when a key is missing, so such a message
                    // is logged and dropped untracked.
                    final String eventName = jsonObject.getString("eventName");
                    final JSONObject eventMap = jsonObject.getJSONObject("params");
                    SensorsDataAPI.sharedInstance().track(eventName, eventMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returns "" in every case, so the game gets no sign of success.
        return "";
    }
}
