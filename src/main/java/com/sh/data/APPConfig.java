package com.sh.data;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Game config in two layers: the bundled assets/game_config.json ("base") and a current copy in
 * the app's files dir (the base while there is none). Reads through APPVersion.ins's context.
 */
public class APPConfig {
    public static APPConfig ins = new APPConfig();

    private static final String TAG = "APPConfig";
    private static final String FILE_NAME = "game_config.json";

    private JSONObject base;

    /** Egret preload/cache directory: an absolute path under the app's files dir. */
    public String getAPP_preloadPath() {
        Context ctx = APPVersion.ins.getContext();
        File dir = new File(ctx.getFilesDir(), getBase().optString("preloadPath", "egret/preload"));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }

    /** Base game URL without a query; the caller appends "?userid=...". */
    public String getAPP_gameUrl() {
        return getBase().optString("gameUrl", "");
    }

    /** 从内置配置读取 */
    public int getIntByBase(String key) {
        return getBase().optInt(key, 0);
    }

    /** 从当前配置读取 */
    public int getInt(String key) {
        return getCurrent().optInt(key, 0);
    }

    /** A newer client is needed when the current copy's baseVersion is above the bundled one. */
    public boolean getIsNeedLoadNewAPP() {
        return getInt("baseVersion") > getIntByBase("baseVersion");
    }

    private synchronized JSONObject getBase() {
        if (base == null) {
            base = parse(readBundled());
        }
        return base;
    }

    private synchronized JSONObject getCurrent() {
        File file = new File(APPVersion.ins.getContext().getFilesDir(), FILE_NAME);
        if (!file.isFile()) {
            return getBase();
        }
        try (InputStream in = new FileInputStream(file)) {
            return parse(readAll(in));
        } catch (IOException e) {
            Log.w(TAG, "current config unreadable, using bundled one: " + e);
            return getBase();
        }
    }

    private String readBundled() {
        try (InputStream in = APPVersion.ins.getContext().getAssets().open(FILE_NAME)) {
            return readAll(in);
        } catch (IOException e) {
            Log.w(TAG, "bundled " + FILE_NAME + " missing: " + e);
            return "{}";
        }
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            Log.w(TAG, "bad config json: " + e);
            return new JSONObject();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
