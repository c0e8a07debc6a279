/*
 * Resolves SDK settings such as the app id, channel, server secret, keys and debug flag. Most
 * getters try a value read through WalleChannelReader first and fall back to manifest meta-data
 * read through PackageManager; the channel getter checks HumeSDK before either. Walle values are
 * read afresh on every call, while a non-null manifest value is cached in an instance field. A
 * lazily made singleton holds the Context, so getInstance() and then init(context) must run before
 * the lookups that read mContext. Static helpers read meta-data and the app label from a Context
 * passed in, without the singleton.
 */
package com.oblalio.core.common.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bytedance.hume.readapk.HumeSDK;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.oblalio.core.UnionApplication;
import com.oblalio.core.utils.LogUtil;

public class SdkInfo {
    private static final String LAST_EDIT_TIME = "20220519";
    private static final String SDK_VERSION = "5.0";

    /**
     * The single shared instance, made on first getInstance(); until init runs, its fields are
     * null or at their initializers.
     */
    private static SdkInfo sInstance;
    /**
     * Application context, set by init or by getPackageName's fallback; the Walle, Hume and
     * meta-data readers all read it.
     */
    private Context mContext;

    //联运参数
    private static final String UNION_APP_ID = "ZW_APPID";
    /**
     * UNION_CHANNEL and UNION_ANALYSIS_ID are read only as manifest meta-data names; the other
     * keys are tried first as Walle extra keys and then as meta-data names.
     */
    private static final String UNION_CHANNEL = "ZW_Channel";
    private static final String UNION_SERVER_SECRET = "ZW_SERVER_SECRET";
    private static final String UNION_ANALYSIS_ID = "ZW_ANALYSIS_ID";
    private static final String TT_ID = "TT_ID";
    private static final String UNION_APP_KEY = "ZW_APPKEY";
    private static final String UNION_DEBUG = "ZW_DEBUG";


    /**
     * Caches for the meta-data fallbacks, where null means not found yet; a key missing from the
     * manifest is therefore read again on every call.
     */
    private String mUnionAppId;
    private String mUnionChannel;
    private String mUnionServerSecret;
    private String mAnalysisId;
    private String mTTId;
    private String mUnionAppKey;

    /**
     * Boxed so that null can mean "not read yet"; once set from meta-data it keeps that value.
     */
    private Boolean mDebugEnable;
    private String mPackageName;


    /**
     * Only acts on the instance already made by getInstance(): with no singleton it stores nothing
     * and returns null, so call getInstance().init(context) before any lookup. It keeps the
     * application context rather than the one passed in.
     */
    public SdkInfo init(Context context) {
        if (sInstance != null) {
            mContext = context.getApplicationContext();
            return sInstance;
        }
        return null;
    }

    /**
     * Creates the singleton with no context; init must follow for the readers to work.
     */
    public static SdkInfo getInstance() {
        if (sInstance == null) {
            sInstance = new SdkInfo();
        }
        return sInstance;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getLastEditTime() {
        return LAST_EDIT_TIME;
    }

    /**
     * A plain flag set by callers; it starts false and is not read from Walle or the manifest.
     */
    public boolean isJrttAid() {
        return isJrttAid;
    }

    public void setJrttAid(boolean jrttAid) {
        isJrttAid = jrttAid;
    }

    //头条数据回传
    private boolean isJrttAid = false;

    /**
     * Starts as "" rather than null, so getGameRight returns "" until setGameRight is called.
     */
    private String gameRight = "";

    public String getGameRight() {
        return gameRight;
    }

    public void setGameRight(String gameRight) {
        this.gameRight = gameRight;
    }

    /**
     * Order: a non-empty Walle value wins, else the manifest ZW_APPID. For example, a Walle value
     * "abc" is returned even when the manifest also sets the key; the Walle read repeats on every
     * call, the manifest read only until it gives non-null.
     */
    public String getAppId() {
        String appId = getWalleKey(UNION_APP_ID);
        if (appId != null) {
            return appId;
        } else {
            if (mUnionAppId == null) {
                mUnionAppId = getMetaData(UNION_APP_ID);
            }
            return mUnionAppId;
        }
    }

    /**
     * Three sources in order: the HumeSDK channel, then the Walle channel, then manifest
     * ZW_Channel. An empty string from either reader counts as absent and falls through, and only
     * the manifest result is cached.
     */
    public String getUnionChannel() {
        String channel = HumeSDK.getChannel(mContext);
        if (channel != null && !channel.equals("")) {
            return channel;
        } else {
            String walleChannel = getWalleChannel();
            if (walleChannel != null) {
                return walleChannel;
            } else {
                if (mUnionChannel == null) {
                    mUnionChannel = getMetaData(UNION_CHANNEL);
                }
                return mUnionChannel;
            }
        }
    }


    public String getUnionServerSecret() {
        String appServerSecret = getWalleKey(UNION_SERVER_SECRET);
        if (appServerSecret != null) {
            return appServerSecret;
        } else {
            if (mUnionServerSecret == null) {
                mUnionServerSecret = getMetaData(UNION_SERVER_SECRET);
            }
            return mUnionServerSecret;
        }
    }

    /**
     * Unlike the other ids, this has no Walle lookup; it comes only from meta-data.
     */
    public String getUnionAnalysisId() {
        if (mAnalysisId == null) {
            mAnalysisId = getMetaData(UNION_ANALYSIS_ID);
        }
        return mAnalysisId;
    }

    /**
     * Same Walle-then-manifest order as getAppId, keyed by TT_ID.
     */
    public String getTTId() {
        String appTTId = getWalleKey(TT_ID);
        if (appTTId != null) {
            return appTTId;
        } else {
            if (mTTId == null) {
                mTTId = getMetaData(TT_ID);
            }
            return mTTId;
        }
    }

    /**
     * Falls back to UnionApplication's context when init has not run. The fixed default is
     * returned without being cached, so a later call with a context available still reads the real
     * package name.
     */
    public String getPackageName() {
        if (mPackageName == null) {
            if (mContext == null) {
                mContext = UnionApplication.getContext();
            }
            if (mContext == null) {
                return "com.oblalio.sdk";
            }
            mPackageName = mContext.getPackageName();
        }
        return mPackageName;
    }

    /**
     * Any non-empty Walle value under ZW_DEBUG turns debug on, whatever its text; a Walle value of
     * "false" still gives true. Otherwise the manifest value is read once, parsed by
     * getBooleanMetaData and cached.
     */
    public boolean isDebugEnable() {
        if (getWalleKey(UNION_DEBUG) != null) {
            return true;
        } else {
            if (mDebugEnable == null) {
                mDebugEnable = getBooleanMetaData(UNION_DEBUG);
            }
            return mDebugEnable;
        }
    }

    /**
     * 获取联运appkey
     */
    public String getUnionAppKey() {
        String appKey = getWalleKey(UNION_APP_KEY);
        if (appKey != null) {
            return appKey;
        } else {
            if (mUnionAppKey == null) {
                mUnionAppKey = getMetaData(UNION_APP_KEY);
            }
            return mUnionAppKey;
        }
    }

    /**
     * Bundle.getString gives null for a missing key or a non-String value; "" comes back only when
     * the manifest has no meta-data bundle or the package lookup fails.
     */
    private String getStringMetaData(String key) {
        String data;
        try {
            ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                data = applicationInfo.metaData.getString(key);
            } else {
                LogUtil.w("sdkinfo metaData is null");
                data = "";
            }
            return data;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so 0 means absent, while -1 means there is no
     * meta-data bundle or the lookup failed.
     */
    private Integer getIntegerMetaData(String key) {
        Integer data;
        try {
            ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                data = applicationInfo.metaData.getInt(key);
            } else {
                LogUtil.w("sdkinfo metaData is null");
                data = -1;
            }
            return data;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Gives false when the meta-data bundle is missing or the package lookup fails.
     */
    private Boolean getBooleanMetaData(String key) {
        Boolean data;
        try {
            ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                // Converting to text first accepts both boolean and text meta-data.
                // Boolean.valueOf gives true only for "true" in any letter case; a missing key
                // reads as "null", so false.
                data = Boolean.valueOf(String.valueOf(applicationInfo.metaData.get(key)));
            } else {
                LogUtil.w("sdkinfo metaData is null");
                data = false;
            }
            return data;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null, never "", in every absent case, so the caching getters leave their field null
     * and try again.
     */
    private String getMetaData(String key) {
        String data;
        try {
            ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                // get() plus String.valueOf keeps numeric values. A manifest value of 10086 is
                // stored as an Integer, which getString would return as null; here it comes back
                // as "10086". A missing key yields null.
                data = applicationInfo.metaData.containsKey(key) ? String.valueOf(applicationInfo.metaData.get(key)) : null;
            } else {
                LogUtil.w("sdkinfo metaData is null");
                return null;
            }
            return data;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
        }
        return null;
    }


    /**
     * A static cache kept apart from mUnionChannel; it stays null, and is read again, while the
     * manifest lacks the key.
     */
    private static String unionChannel;

    /**
     * Reads only ZW_Channel meta-data from the given context, so it works before init but can
     * differ from getUnionChannel(), which checks HumeSDK and Walle first.
     */
    public static String getUnionChannel(Context context) {
        if (unionChannel == null) {
            unionChannel = getMetaData(context, UNION_CHANNEL);
        }
        return unionChannel;
    }


    /**
     * getApplicationLabel returns a CharSequence; a failed cast or any other exception is caught
     * and gives "".
     */
    public static String getAppName(Context context) {
        String appName;
        try {
            appName = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        } catch (Exception e) {
            LogUtil.w("sdkinfo getAppName Exception" + e.toString());
            appName = "";
        }
        return appName;
    }


    /**
     * Unlike the private getBooleanMetaData, Bundle.getBoolean accepts only a stored Boolean, so a
     * text value "true" or a missing key gives false.
     */
    public static Boolean getBooleanMetaData(Context context, String key) {
        Boolean data;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                data = applicationInfo.metaData.getBoolean(key);
            } else {
                LogUtil.w("sdkinfo metaData is null");
                data = false;
            }
            return data;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Static twin of the private getMetaData that uses the given context, so it needs no init.
     */
    public static String getMetaData(Context context, String key) {
        String data;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                data = applicationInfo.metaData.containsKey(key) ? String.valueOf(applicationInfo.metaData.get(key)) : null;
            } else {
                LogUtil.w("sdkinfo metaData is null");
                return null;
            }
            return data;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null when Walle finds no channel info, the channel is empty, or the read throws;
     * callers treat null as "try the next source".
     */
    String getWalleChannel() {
        String channel = null;
        try {
            ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(mContext);
            if (channelInfo != null && !channelInfo.getChannel().equals("")) {
                channel = channelInfo.getChannel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }


    /**
     * Reads one extra key from the Walle data; an empty value and a failed read both give null, so
     * callers cannot tell them apart.
     */
    String getWalleKey(String key) {
        String value = null;
        try {
            String walleValue = WalleChannelReader.get(mContext, key);
            if (walleValue != null && !walleValue.equals("")) {
                value = walleValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
