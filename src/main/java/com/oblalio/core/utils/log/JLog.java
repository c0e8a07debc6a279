/*
 * Tagged logging in which all arguments are joined into one message. A static flag set by init
 * gates v and d; it is false until init(true) is called.
 */
package com.oblalio.core.utils.log;

import android.util.Log;

/**
 * 调试日志。Arguments are joined with " ". v/d log only after init(true); e always logs.
 */
public class JLog {

    private static final String TAG = "JLog";

    private static boolean sDebug = false;

    public static void init(boolean debug) {
        sDebug = debug;
    }

    public static void v(Object... args) {
        if (sDebug) {
            Log.v(TAG, join(args));
        }
    }

    public static void d(Object... args) {
        if (sDebug) {
            Log.d(TAG, join(args));
        }
    }

    public static void e(Object... args) {
        Log.e(TAG, join(args));
    }

    /**
     * A null varargs array logs as "null"; each element goes through String.valueOf, so d("code",
     * 3, null) logs "code 3 null".
     */
    private static String join(Object... args) {
        if (args == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.valueOf(args[i]));
        }
        return sb.toString();
    }
}
