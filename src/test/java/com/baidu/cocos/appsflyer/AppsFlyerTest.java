/*
 * Checks that the AppsFlyer plugin's trackEvent parses its JSON argument and hands the event name
 * and values to the SDK, returning the empty string either way.
 */
package com.baidu.cocos.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.baidu.cocos.CocosChannel;
import com.baidu.farmgame.AppTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppsFlyerTest extends AppTestCase {

    @Test
    public void trackEventReachesTheSdkWithItsValues() throws Exception {
        launch();
        // Text that is not JSON still returns the empty string.
        assertEquals("", CocosChannel.invokePlugin("AppsFlyer", "trackEvent", "not json"));
        assertEquals("", CocosChannel.invokePlugin("AppsFlyer", "trackEvent",
                "{\"eventName\":\"harvest\",\"eventValues\":{\"crop\":\"corn\",\"count\":3}}"));

        // The SDK keeps the last event it was handed in its own preferences, from its own threads.
        SharedPreferences sdk = RuntimeEnvironment.getApplication()
                .getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        // Polls up to 50 times, 100 ms apart, idling the main looper each time: about five seconds
        // for the SDK's threads to write.
        for (int i = 0; i < 50 && !sdk.contains("prev_event_name"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("harvest", sdk.getString("prev_event_name", null));
        // The values come back as a JSON object string, with the count kept as a number.
        JSONObject values = new JSONObject(sdk.getString("prev_event_value", "{}"));
        assertEquals("corn", values.getString("crop"));
        assertEquals(3, values.getInt("count"));
    }
}
