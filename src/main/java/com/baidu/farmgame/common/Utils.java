/*
 * Static helpers that query the package manager and the build type. isAppInstalled and
 * getProviderAuthority catch NameNotFoundException and return false or null instead of throwing
 * it.
 */
package com.baidu.farmgame.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

public class Utils {

    public static boolean isAppInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            PackageInfo packageInfo =
                    pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES); // Activities
            if (packageInfo != null) {
                // app is installed
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static String getProviderAuthority(Context context, String pkg, String cls) {
        String result = null;
        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName(pkg, cls);
        try {
            ProviderInfo pi = pm.getProviderInfo(cn, 0);
            // Android documents authority as possibly holding several authorities separated by
            // semicolons, and it is returned as is.
            result = pi.authority;
        } catch (PackageManager.NameNotFoundException e){
        }
        return result;
    }

    // Debug builds carry a four-part version name
    public static boolean isDebugVersion() {
        // Splitting this fixed two-part string gives two parts, so the method returns false.
        String version = "2.0";
        String[] strs = version.split("\\.");
        return strs.length == 4;
    }
}
