/*
 * Checks the SensorsData plugin against the events the SDK stores in its own content provider. A
 * track call with params is recorded with them and with the SPKit uid as distinct id; one without
 * params, or with bad JSON, records nothing. profileSet records device and attribution values
 * taken from SPKit.
 */
package com.baidu.cocos.sensorsdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.net.Uri;

import com.baidu.cocos.CocosChannel;
import com.baidu.farmgame.AppTestCase;
import com.baidu.farmgame.base.cache.SPKit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SensorsDataTest extends AppTestCase {

    /** The SDK's own store, filled from its worker thread: waits up to the given time. */
    private static JSONObject storedEvent(String type, String event, long waitMillis) throws Exception {
        Uri events = Uri.parse("content://farmgame.hayday.townfamily.cartoonstory.SensorsDataContentProvider/events");
        // Polls every 100 ms until the deadline, but the do-while queries once before checking the
        // time, so even a zero wait looks once.
        long end = System.currentTimeMillis() + waitMillis;
        do {
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(events, null, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex("data"));
                    // Anything after the last closing brace is dropped before parsing, so only the
                    // JSON object is read.
                    JSONObject row = new JSONObject(data.substring(0, data.lastIndexOf('}') + 1));
                    // optString gives the empty string for a row with no event key, which is how
                    // profile_set rows match an empty event name.
                    if (row.getString("type").equals(type) && row.optString("event").equals(event)) {
                        return row;
                    }
                }
            }
            Thread.sleep(100);
        } while (System.currentTimeMillis() < end);
        // null means no matching row appeared within the wait.
        return null;
    }

    @Test
    public void trackRecordsTheEventWithItsParams() throws Exception {
        launch();
        assertEquals("", CocosChannel.invokePlugin("SensorsData", "track",
                "{\"eventName\":\"plant\",\"params\":{\"crop\":\"corn\"}}"));
        JSONObject row = storedEvent("track", "plant", 5000);
        assertNotNull(row);
        assertEquals("corn", row.getJSONObject("properties").getString("crop"));
        // distinct_id is the uid that SPKit keeps.
        assertEquals(SPKit.getString("uid", null), row.getString("distinct_id"));
    }

    @Test
    public void trackWithoutParamsRecordsNothing() throws Exception {
        launch();
        assertEquals("", CocosChannel.invokePlugin("SensorsData", "track", "{\"eventName\":\"water\"}"));
        assertEquals("", CocosChannel.invokePlugin("SensorsData", "track", "not json"));
        // Only a one-second wait here, since nothing is expected to arrive.
        assertNull(storedEvent("track", "water", 1000));
    }

    @Test
    public void profileSetRecordsDeviceAndAttribution() throws Exception {
        launch();
        // Attribution set in SPKit before profileSet: media_source comes out as referrer, campaign
        // as campaign.
        SPKit.setString("media_source", "mail");
        SPKit.setString("campaign", "spring");
        SensorsData.profileSet();
        JSONObject properties = storedEvent("profile_set", "", 5000).getJSONObject("properties");
        assertEquals(SPKit.getString("uid", null), properties.getString("vendor_id"));
        assertEquals("2.0", properties.getString("app_ver"));
        assertEquals("android", properties.getString("device"));
        assertEquals("mail", properties.getString("referrer"));
        assertEquals("spring", properties.getString("campaign"));
        // An adset that was never stored comes out as an empty string, not as a missing key.
        assertEquals("", properties.getString("af_adset"));
    }
}
