// Stand-in for the Egret native engine (org.egret.egretnativeandroid.EgretNativeAndroid). It runs no
// game: it records what the launcher gives it and offers host hooks (getGameUrl, fromGame,
// getSentToGame) so a host or test can act as the game.
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();

    private final Activity activity;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final List<String[]> sentToGame = new ArrayList<>();
    private String gameUrl;
    private FrameLayout root;

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    /** Records the game URL; may be called again (account switch). */
    public synchronized boolean initialize(String url) {
        gameUrl = url;
        return true;
    }

    /** Registers (or replaces) the handler the game calls under name. */
    public synchronized void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** Native -> game message; recorded as [name, value]. */
    public synchronized void callExternalInterface(String name, String value) {
        sentToGame.add(new String[]{name, value});
    }

    public synchronized View getRootFrameLayout() {
        if (root == null) {
            root = new FrameLayout(activity);
        }
        return root;
    }

    public void pause() {
    }

    public void exitGame() {
    }

    // ---- host hooks ----

    /** The URL last given to initialize, or null. */
    public synchronized String getGameUrl() {
        return gameUrl;
    }

    /** Calls the interface registered under name as the game would; false if none is registered. */
    public boolean fromGame(String name, String message) {
        INativePlayer.INativeInterface callback;
        synchronized (this) {
            callback = interfaces.get(name);
        }
        if (callback == null) {
            return false;
        }
        callback.callback(message);
        return true;
    }

    /** A copy of every [name, value] sent to the game so far, oldest first. */
    public synchronized List<String[]> getSentToGame() {
        return new ArrayList<>(sentToGame);
    }
}
