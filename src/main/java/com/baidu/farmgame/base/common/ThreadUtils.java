package com.baidu.farmgame.base.common;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static Handler sUiHandler;

    /**
     * Runs the task at once on the UI thread, or posts it there from any other thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (ThreadUtils.class) {
            if (sUiHandler == null) {
                sUiHandler = new Handler(Looper.getMainLooper());
            }
        }
        sUiHandler.post(runnable);
    }
}
