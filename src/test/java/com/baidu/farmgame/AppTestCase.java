package com.baidu.farmgame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.baidu.farmgame.base.io.FileDirectoryUtils;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Map;

/** App is created from the manifest for each test; launch() starts AppActivity as Android does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Each test has its own files folder, where a device keeps one: static caches of the folder
     * (FileProvider's roots, FileDirectoryUtils') are dropped, as a new process would have them.
     */
    @Before
    public void newProcessFolders() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field filesDir = FileDirectoryUtils.class.getDeclaredField("sFileDir");
        filesDir.setAccessible(true);
        filesDir.set(null, null);
    }

    protected static AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs the action and the main looper, and returns what the engine was handed to evaluate. */
    protected static String engineScripts(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }
}
