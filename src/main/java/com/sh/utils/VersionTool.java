package com.sh.utils;

import com.sh.data.APPVersion;
import com.sh.msg.MessageManager;

/**
 * In-game and remote resource versions asked for by the game. No download is done here: the
 * remote version is recorded and the game is told at once that version handling is finished.
 */
public class VersionTool {
    public static VersionTool ins = new VersionTool();

    private static final String KEY_REMOTE = "remoteVersion";

    /** 清除所有版本 */
    public void clearAllVersion() {
        APPVersion.ins.getPrefs().edit().clear().apply();
    }

    /** 加载游戏: switches the current in-game version. */
    public void handleInGameVersion(String version) {
        APPVersion.ins.setIngameVersion(version);
    }

    /** 版本下载: records the remote version and answers ResVersionFinish with it. */
    public void handleRemoteVersion(String version) {
        APPVersion.ins.getPrefs().edit().putString(KEY_REMOTE, version).apply();
        MessageManager.ins.updateState = false;
        MessageManager.ins.sendMsg("ResVersionFinish", version);
    }
}
