/*
 * Wraps Android logging so debug and error messages reach Logcat only when Utils.isDebugVersion
 * returns true.
 */
package com.baidu.farmgame.common;

import android.util.Log;

public class Logger {

    public static void d(String tag, String log){
        if(Utils.isDebugVersion()){
            Log.d(tag, log);
        }
    }

    public static void e(String tag, String log){
        if(Utils.isDebugVersion()){
            Log.e(tag, log);
        }
    }
}
