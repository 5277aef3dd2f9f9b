/*
 * Checks both directions of CocosChannel: invokePlugin routes by plugin name to a registered
 * handler, and invokeCocos turns an event and its value into a script for the engine.
 */
package com.baidu.cocos;

import static org.junit.Assert.assertEquals;

import com.baidu.farmgame.AppTestCase;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CocosChannelTest extends AppTestCase {

    @Test
    public void invokePluginRoutesByNameAndGivesEmptyForUnknown() {
        // The handler echoes method and value, so the result shows that both reached it.
        CocosChannel.registerPlugin("Echo", (method, value) -> method + ":" + value);
        assertEquals("say:hi", CocosChannel.invokePlugin("Echo", "say", "hi"));
        // An unknown plugin and an unknown method of a known plugin both give the empty string,
        // not an error.
        assertEquals("", CocosChannel.invokePlugin("Nope", "say", "hi"));
        assertEquals("", CocosChannel.invokePlugin("NativeInfo", "nope", ""));
    }

    @Test
    public void invokeCocosEscapesAndRunsOnTheEngineThread() {
        launch();
        String scripts = engineScripts(() -> CocosChannel.invokeCocos("Ev'1", "it's a\\b\nc\r"));
        // Single quotes, backslashes, \n and \r in either argument come out backslash-escaped
        // inside the quoted call.
        assertEquals("evalString: invokeCocos('Ev\\'1','it\\'s a\\\\b\\nc\\r')\n", scripts);
    }

    @Test
    public void invokeCocosSendsNothingWithoutACocosActivity() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Once the activity is destroyed, invokeCocos prints nothing, so no script reaches the
        // engine.
        controller.pause().stop().destroy();
        assertEquals("", engineScripts(() -> CocosChannel.invokeCocos("Ev", "{}")));
    }
}
