/*
 * Checks the SimejiInfo plugin's getOpenId. It is empty when Simeji is not installed or has no
 * provider; otherwise it is the gameId field of the JSON text Simeji's game provider returns, the
 * same value NativeInfo reports as simeji_open_id.
 */
package com.baidu.cocos.simejiinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.baidu.cocos.CocosChannel;
import com.baidu.farmgame.AppTestCase;

import device.DeviceConsole;
import jp.baidu.simeji.third.ThirdGameProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SimejiInfoTest extends AppTestCase {

    /** Simeji's provider answering with the given text. */
    public static class Answer extends ThirdGameProvider {
        /**
         * Static, so a test can change the answer between queries without making a new provider.
         */
        static String text;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gives one row with a single data column, whatever the URI or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{"data"});
            cursor.addRow(new Object[]{text});
            return cursor;
        }
    }

    private static String openId() {
        return CocosChannel.invokePlugin("SimejiInfo", "getOpenId", "");
    }

    @Test
    public void openIdIsTheGameIdThatSimejiGives() throws Exception {
        // Before Simeji is installed there is no open id.
        assertEquals("", openId());
        // install also registers ThirdGameProvider under Simeji's game.provider authority.
        DeviceConsole.install(DeviceConsole.SIMEJI);
        String id = openId();
        assertNotEquals("", id);
        JSONObject info = new JSONObject(CocosChannel.invokePlugin("NativeInfo", "getNAInfo", ""));
        assertEquals(id, info.getString("simeji_open_id"));
    }

    @Test
    public void simejiWithoutItsProviderGivesEmpty() {
        PackageInfo simeji = new PackageInfo();
        simeji.packageName = DeviceConsole.SIMEJI;
        // A package with no providers, so the lookup has nothing to ask.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(simeji);
        assertEquals("", openId());
    }

    @Test
    public void anAnswerWithoutGameIdOrNotJsonGivesEmpty() throws Exception {
        DeviceConsole.install(DeviceConsole.SIMEJI);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = DeviceConsole.SIMEJI + ".game.provider";
        // Registers Answer under the authority the plugin queries, so its text is what the plugin
        // reads.
        Robolectric.buildContentProvider(Answer.class).create(provider);

        // Valid JSON without gameId and text that is not JSON both give empty; only a gameId value
        // is returned.
        Answer.text = "{\"openId\":\"A1\"}";
        assertEquals("", openId());
        Answer.text = "not json";
        assertEquals("", openId());
        Answer.text = "{\"gameId\":\"A1\"}";
        assertEquals("A1", openId());
    }
}
