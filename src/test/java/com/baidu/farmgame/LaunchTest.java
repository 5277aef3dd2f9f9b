/*
 * Checks that the manifest's App is the application and that, after launch, NativeInfo's getNAInfo
 * gives the stored uid as vendor_id, the app version, build_env 1 and an empty Simeji open id.
 */
package com.baidu.farmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.cocos.CocosChannel;
import com.baidu.farmgame.base.cache.SPKit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestCase {

    @Test
    public void launchRegistersPluginsAndAnswersNativeInfo() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        launch();

        JSONObject info = new JSONObject(CocosChannel.invokePlugin("NativeInfo", "getNAInfo", ""));
        assertEquals(SPKit.getString("uid", null), info.getString("vendor_id"));
        // vendor_id is an uppercase UUID of 8-4-4-4-12 hex digits.
        assertTrue(info.getString("vendor_id").matches("[0-9A-F]{8}(-[0-9A-F]{4}){3}-[0-9A-F]{12}"));
        assertEquals("2.0", info.getString("app_ver"));
        assertEquals(1, info.getInt("build_env"));
        assertEquals("", info.getString("simeji_open_id"));
    }
}
