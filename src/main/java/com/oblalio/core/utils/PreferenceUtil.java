/*
 * Static wrappers over one private SharedPreferences file. Each call opens the file, writes with
 * apply and reads with fixed defaults: false, -1, 0 or null. The account-scoped overloads build
 * their key with accountKey and otherwise behave like the plain ones.
 */
package com.oblalio.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具。One fixed file, opened through the application context, so Activity and
 * Application contexts read the same values. Per-account keys are account + "_" + key.
 */
public class PreferenceUtil {

    private static final String PREFS_NAME = "oblalio_core_prefs";

    private static SharedPreferences getPrefs(Context context) {
        // Falls back to the given context when it reports no application context.
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        return app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String accountKey(String account, String key) {
        // E.g. account "u1" and key "coins" give "u1_coins"; a null account gives "null_coins" by
        // string concatenation.
        return account + "_" + key;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // false when unset, so an unset flag and a stored false cannot be told apart.
        return getPrefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String account, String key, boolean value) {
        putBoolean(context, accountKey(account, key), value);
    }

    public static boolean getBoolean(Context context, String account, String key) {
        return getBoolean(context, accountKey(account, key));
    }

    public static void putInt(Context context, String account, String key, int value) {
        getPrefs(context).edit().putInt(accountKey(account, key), value).apply();
    }

    /**
     * -1 when nothing is stored (≤0 means "none" to callers).
     */
    public static int getInt(Context context, String account, String key) {
        return getPrefs(context).getInt(accountKey(account, key), -1);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        // 0 when unset.
        return getPrefs(context).getLong(key, 0L);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // null when unset.
        return getPrefs(context).getString(key, null);
    }
}
