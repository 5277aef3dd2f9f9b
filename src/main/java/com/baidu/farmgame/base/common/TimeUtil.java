/*
 * Holds millisecond constants for an hour and a day, and reports the device's default time zone as
 * a short, non-daylight display name.
 */
package com.baidu.farmgame.base.common;

import java.util.TimeZone;

public class TimeUtil {
    public static Long HOUR = 60 * 60 * 1000L;
    /**
     * 24 * 3,600,000 = 86,400,000 ms.
     */
    public static Long DAY = 24 * HOUR;

    public static String getTimeZone() {
        // 获取设备当前时区
        TimeZone timeZone = TimeZone.getDefault();
        // 获取时区名称，如 "CST"
        String timeZoneName = timeZone.getDisplayName(false, TimeZone.SHORT);
        return timeZoneName;
    }

}
