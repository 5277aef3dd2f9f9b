/*
 * Static wrapper over one private SharedPreferences file named conf, with typed get and set pairs.
 * init must run first, because every method dereferences the static sp field.
 */
package com.baidu.farmgame.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SPKit {
    private static final String SP_NAME = "conf";
    private static SharedPreferences sp;

    public static void init(Context ctx) {
        sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean success result is
        // discarded; the other setters behave the same way.
        sp.edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        // Returns defValue when the key is absent.
        return sp.getString(key, defValue);
    }

    public static void setInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void setBool(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBool(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void setLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return sp.getLong(key,defValue);
    }

}
