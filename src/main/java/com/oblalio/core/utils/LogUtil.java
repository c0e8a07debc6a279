package com.oblalio.core.utils;

import android.util.Log;

/**
 * 日志工具。Null-safe: a null message is logged as "null". Errors are always logged; the rest only
 * while enabled (SdkInfo debug flag).
 */
public class LogUtil {

    private static final String TAG = "UnionSDK";

    private static boolean sEnable = true;

    public static void enableLog() {
        sEnable = true;
    }

    public static void disableLog() {
        sEnable = false;
    }

    public static void d(String msg) {
        if (sEnable) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg, String msg2) {
        if (sEnable) {
            Log.d(TAG, msg + msg2);
        }
    }

    public static void v(String msg, String msg2) {
        if (sEnable) {
            Log.v(TAG, msg + " " + msg2);
        }
    }

    public static void w(String msg) {
        if (sEnable) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
