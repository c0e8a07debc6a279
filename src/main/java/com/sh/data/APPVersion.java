package com.sh.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

/**
 * App and in-game resource versions. init(Context) must run first (MainActivity.onCreate); its
 * context also serves APPConfig, GameTool and VersionTool, which are never given one.
 */
public class APPVersion {
    public static APPVersion ins = new APPVersion();

    private static final String TAG = "APPVersion";
    private static final String PREFS = "sh_version";
    private static final String KEY_INGAME = "ingameVersion";

    private Context context;
    private String appVersion = "";

    /** 获取app版本 */
    public void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            Log.w(TAG, "cannot read app version: " + e);
        }
    }

    public Context getContext() {
        if (context == null) {
            throw new IllegalStateException("APPVersion.ins.init(Context) has not been called");
        }
        return context;
    }

    public String getAppVersion() {
        return appVersion;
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
