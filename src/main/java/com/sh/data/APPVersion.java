package com.sh.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * The in-game resource version. init(Context) must run first (MainActivity.onCreate); its
 * context also serves APPConfig, GameTool and VersionTool, which are never given one.
 */
public class APPVersion {
    public static APPVersion ins = new APPVersion();

    private static final String PREFS = "sh_version";
    private static final String KEY_INGAME = "ingameVersion";

    private Context context;

    /** Reads the app's version and keeps the application context the version records live in. */
    public void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("APPVersion", "app version unknown: " + e);
        }
        Log.i("APPVersion", "app version " + appVersion + ", in-game version " + getIngameVersion());
    }

    public Context getContext() {
        if (context == null) {
            throw new IllegalStateException("APPVersion.ins.init(Context) has not been called");
        }
        return context;
    }

    public SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Current in-game resource version; "" when none was recorded. Never null. */
    public String getIngameVersion() {
        String v = getPrefs().getString(KEY_INGAME, "");
        return v == null ? "" : v;
    }

    public void setIngameVersion(String version) {
        getPrefs().edit().putString(KEY_INGAME, version == null ? "" : version).apply();
    }
}
