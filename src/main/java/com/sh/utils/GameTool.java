package com.sh.utils;

import android.util.Log;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;

/**
 * Native-side logging for messages from the game.
 */
public class GameTool {
    public static GameTool ins = new GameTool();

    private static final String TAG = "GameTool";

    /** level >= 100 is logged as a warning, anything lower as info. */
    public void Log(String msg, int level) {
        if (level >= 100) {
            Log.w(TAG, String.valueOf(msg));
        } else {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    /** 输出路径: the files dir and the Egret preload path. */
    public void printNativePath() {
        Log.i(TAG, "filesDir: " + APPVersion.ins.getContext().getFilesDir().getAbsolutePath());
        Log.i(TAG, "preloadPath: " + APPConfig.ins.getAPP_preloadPath());
    }
}
