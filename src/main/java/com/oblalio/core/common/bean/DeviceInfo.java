/*
 * Collects device and app identifiers into a fresh map for request payloads; every lookup falls
 * back to an empty string or 0 instead of throwing. One lazily created instance holds a context.
 * init stores it, and without init getContext falls back to UnionApplication's static context, so
 * lookups work as long as the Application has been created. The static oaid and huaweiAdIsOpen
 * fields are set from outside and read on each getExtraData call.
 */
package com.oblalio.core.common.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.oblalio.core.UnionApplication;
import com.oblalio.core.utils.LogUtil;

import java.util.HashMap;

/**
 * 设备信息。Call as getInstance().init(context); the oaid fields are filled in by LogicAction.
 */
public class DeviceInfo {

    public static String oaid;
    public static String mediaOaid;
    public static boolean huaweiAdIsOpen = false;

    private static DeviceInfo sInstance;
    private Context mContext;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceInfo();
        }
        return sInstance;
    }

    public DeviceInfo init(Context context) {
        if (context != null) {
            // Keeps the application context when there is one, so the singleton does not hold on
            // to an Activity; a null argument leaves any earlier context in place.
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return this;
    }

    private Context getContext() {
        if (mContext == null) {
            // Filled lazily from UnionApplication. If that context is not set yet, this stays null
            // and every getter returns its empty value.
            mContext = UnionApplication.getContext();
        }
        return mContext;
    }

    /**
     * 设备扩展数据。A new mutable map on every call: callers put request-specific keys into it.
     */
    public HashMap<String, Object> getExtraData() {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("imei", getIMEI());
        extra.put("android_id", getAndroidId());
        // A null oaid is sent as an empty string, like every other missing value in this map.
        extra.put("oaid", oaid == null ? "" : oaid);
        extra.put("brand", nonNull(Build.BRAND));
        extra.put("model", nonNull(Build.MODEL));
        extra.put("os_type", "1");
        extra.put("system_version", getSystemVersion());
        // Example: versionCode 12 is stored as the string "12"; "0" means the version could not be
        // read.
        extra.put("app_version", getVersionCode() + "");
        extra.put("package_name", getContext() == null ? "" : nonNull(getContext().getPackageName()));
        extra.put("screen_size", getScreenSize());
        extra.put("huawei_ad_isOpen", huaweiAdIsOpen);
        return extra;
    }

    public int getVersionCode() {
        Context context = getContext();
        if (context == null) {
            return 0;
        }
        try {
            // Flag 0 requests no extra package data; only versionCode is used.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            LogUtil.w("DeviceInfo getVersionCode: " + e.getMessage());
            return 0;
        }
    }

    public String getSystemVersion() {
        return nonNull(Build.VERSION.RELEASE);
    }

    /**
     * "" when there is no telephony service or the device refuses (no permission, Android 10+).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMEI() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            // getDeviceId can return null or throw a SecurityException; Throwable is caught, so
            // any failure gives "".
            return nonNull(tm.getDeviceId());
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    private String getAndroidId() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        try {
            return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Throwable e) {
            return "";
        }
    }

    private String getScreenSize() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Uses the current display metrics, so a screen 1080 pixels wide and 2340 tall gives
            // "1080x2340", and rotating the device swaps the two numbers.
            return dm.widthPixels + "x" + dm.heightPixels;
        } catch (Throwable e) {
            return "";
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
