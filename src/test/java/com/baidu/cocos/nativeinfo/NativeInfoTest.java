/*
 * Checks that NativeInfo's getSchemeURI reports the data URI of the intent that created
 * AppActivity, and then that of a later new intent.
 */
package com.baidu.cocos.nativeinfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.baidu.cocos.CocosChannel;
import com.baidu.farmgame.AppTestCase;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class NativeInfoTest extends AppTestCase {

    @Test
    public void schemeUriIsTheOneThatOpenedTheGame() {
        // Clearing it first means the empty answer below comes from a launch without data alone.
        NativeInfo.updateSchemeURI(null); // as in a new process
        launch();
        assertEquals("", CocosChannel.invokePlugin("NativeInfo", "getSchemeURI", ""));

        Intent link = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                .setData(Uri.parse("farmgame://home?from=mail"));
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, link).setup();
        assertEquals("farmgame://home?from=mail", CocosChannel.invokePlugin("NativeInfo", "getSchemeURI", ""));

        // newIntent goes through onNewIntent, which replaces the stored URI with the new one.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("farmgame://shop")));
        assertEquals("farmgame://shop", CocosChannel.invokePlugin("NativeInfo", "getSchemeURI", ""));
    }
}
