/*
 * Sends the game's utility messages through host.game().fromGame and checks the replies recorded
 * by getSentToGame, along with their effects on APPVersion, the clipboard, outgoing intents, logs
 * and sensors. Each test begins from a fresh Host with a playing or just-registered user. Replies
 * are kept in the order they were sent, so a test can compare them with an exact list. Version
 * messages change what the next game start loads, which is checked through the game URL after a
 * new login.
 */
package com.sh.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.jalneto.mobile.xycq.FreshAppRunner;
import com.jalneto.mobile.xycq.Host;
import com.sh.data.APPVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/** Job 17: the game's utility messages through the Egret interfaces and the launcher's tools. */
@RunWith(FreshAppRunner.class)
@Config(qualifiers = "land")
public class GameMessageTest {

    /**
     * Each recorded message is an array with the name at index 0 and the value at index 1; this
     * keeps the values for one name in send order.
     */
    private static List<String> sentToGame(Host host, String name) {
        List<String> values = new ArrayList<>();
        for (String[] m : host.game().getSentToGame()) if (m[0].equals(name)) values.add(m[1]);
        return values;
    }

    @Test
    public void versionMessagesSetTheVersionTheNextGameStartLoads() {
        Host host = new Host();
        String account = host.playingUser();
        // A plain version is echoed back in ResVersionFinish and asks for no new client.
        host.game().fromGame("ReqGetVersion", "1.0.2");
        assertEquals(Arrays.asList("1.0.2"), sentToGame(host, "ResVersionFinish"));
        assertTrue(sentToGame(host, "ResNeedLoadNewAPP").isEmpty());
        // Message 1009 sets the in-game version read by APPVersion.
        host.game().fromGame("1009", "7");
        assertEquals("7", APPVersion.ins.getIngameVersion());

        String token = host.server.tokenOf(account);
        host.game().fromGame("1003", "");
        assertTrue(host.until(() -> host.shows("zw_res2_btn_login"), 10000));
        host.tap("zw_res2_btn_login");
        assertTrue(host.until(() -> !token.equals(host.server.tokenOf(account)), 10000));
        // After the new login the game URL carries the new token and ends with ingameVersion=7,
        // set earlier by 1009.
        assertTrue(host.until(() -> host.game().getGameUrl().contains("&Token=" + host.server.tokenOf(account) + "&"), 5000));
        assertTrue(host.game().getGameUrl(), host.game().getGameUrl().endsWith("&ingameVersion=7"));

        // Message 1025 clears the in-game version and empties APPVersion's stored preferences.
        host.game().fromGame("1025", "");
        assertEquals("", APPVersion.ins.getIngameVersion());
        assertEquals(Collections.emptyMap(), APPVersion.ins.getPrefs().getAll());
    }

    @Test
    public void versionRulesNewerClientAndEmptyVersion() throws IOException {
        Host host = new Host();
        host.registerOneKey();
        // An empty version is finished at once and records nothing.
        host.game().fromGame("ReqGetVersion", "");
        assertEquals(Arrays.asList("版本号空的"), sentToGame(host, "ResVersionFinish"));
        assertEquals(Collections.emptyMap(), APPVersion.ins.getPrefs().getAll());

        // The current config moved past the bundled baseVersion 1: a newer client is needed,
        // and version handling still goes on.
        try (FileOutputStream out = new FileOutputStream(new File(host.main().getFilesDir(), "game_config.json"))) {
            out.write("{\"gameUrl\":\"https://game.xycq.example/index.html\",\"baseVersion\":2}".getBytes(StandardCharsets.UTF_8));
        }
        host.game().fromGame("ReqGetVersion", "2.0.0");
        // ResNeedLoadNewAPP carries "2_1", the config's 2 followed by the bundled 1, and
        // ResVersionFinish still follows for the new version.
        assertEquals(Arrays.asList("2_1"), sentToGame(host, "ResNeedLoadNewAPP"));
        assertEquals(Arrays.asList("版本号空的", "2.0.0"), sentToGame(host, "ResVersionFinish"));
        assertTrue(host.until(() -> host.toasts().contains("请下载最新游戏客户端"), 2000));
    }

    @Test
    public void malformedPayloadsAreIgnored() {
        Host host = new Host();
        host.registerOneKey();
        // Broken JSON, a 1001 payload with only sid, and a pay order of zero rmb must all be
        // dropped: no order, no role action and the game keeps running.
        host.game().fromGame("1007", "{not json");
        host.game().fromGame("1002", "not json");
        host.game().fromGame("1001", "{\"sid\":\"3\"}");
        host.game().fromGame("1007", "{\"orderId\":\"G0\",\"rmb\":0,\"id\":\"3\",\"name\":\"免费\",\"desc\":\"免费\","
                + "\"roleId\":\"88\",\"roleName\":\"hero\",\"sid\":\"12\"}");
        host.pump(1000);
        assertTrue(host.server.orderNos().isEmpty());
        assertTrue(host.server.roleActions().isEmpty());
        assertFalse(host.main().isFinishing());
    }

    @Test
    public void clipboardBrowserAndLogs() {
        Host host = new Host();
        host.registerOneKey();
        // Message 1011 copies its text to the clipboard; 1012 opens its URL in an outside browser,
        // which shows up after pumping.
        host.game().fromGame("1011", "account:pass");
        ClipboardManager clipboard = (ClipboardManager) host.main().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("account:pass", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        host.game().fromGame("1012", "https://bbs.example/");
        host.pump(100);
        assertEquals("https://bbs.example/", host.externalIntents().get(0).getDataString());

        // Both messages only log under the tag "GameTool", one echoing the error text and one the
        // config's preloadPath.
        host.game().fromGame("@onJSError", "boom");
        host.game().fromGame("10002", "");
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameTool")) logs.add(item.msg);
        assertTrue(logs.toString(), logs.contains("Get @onJSError: boom"));
        assertTrue(logs.toString(), logs.contains("preloadPath: " + host.game().config.preloadPath));
    }

    @Test
    public void safeInsetAnswerAndOrientationBands() {
        Host host = new Host();
        // The accelerometer is added before the user starts playing, so the game screen has a
        // sensor to listen to.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        host.playingUser();
        assertTrue(host.game().fromGame("ReqGetUserName", ""));
        // ReqGetUserName returns true and answers with the safe-inset reply "0:0:0:0:" in this
        // environment.
        assertEquals(Arrays.asList("0:0:0:0:"), sentToGame(host, "ResSafeInsetTop"));
        assertNotNull(host.main().orientationListener);
        // Of the six angles only 90 and 270 produce a reply; 0, 45, 180 and 355 send nothing.
        for (int angle : new int[]{0, 45, 90, 180, 270, 355}) host.main().orientationListener.onOrientationChanged(angle);
        assertEquals(Arrays.asList("90", "270"), sentToGame(host, "ResOrientationChange"));

        // The rotation sensor is listened to only while the game is in front.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        host.game().fromGame("1003", "");
        assertTrue(host.until(() -> host.shows("zw_res2_btn_login"), 10000));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        host.tap("zw_res2_btn_login");
        assertTrue(host.untilTop(com.jalneto.mobile.xycq.MainActivity.class, 10000));
        assertEquals(1, shadowOf(sensors).getListeners().size());
    }
}
