package com.baidu.farmgame.base.common;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task at once on the UI thread, or posts it there from any other thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sUiHandler.post(runnable);
        }
    }
}
