/*
 * Current Unix time in whole seconds, as a long or as its decimal string.
 */
package com.oblalio.core.utils;

/**
 * 时间工具（unix 秒）
 */
public class TimeUtil {

    public static long unixTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static String unixTimeString() {
        return String.valueOf(unixTime());
    }
}
