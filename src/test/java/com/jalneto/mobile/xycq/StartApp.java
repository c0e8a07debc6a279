package com.jalneto.mobile.xycq;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (see README): runs the app from its launcher activity against the stand-in
 * server, plays the steps given in -Dsteps as a user (or the game) would, and prints the screen
 * after start-up and after every step. Not part of the test run (its name matches no test pattern).
 *
 * Steps, separated by ';':
 *   tap:KEY          tap the view whose text, id name, tag or hint is KEY
 *   type:KEY=TEXT    type TEXT into that field
 *   sms:SCENE        type the code the stand-in texted to the phone in zw_res2_etx_phone
 *   back             press Back
 *   game:ID=PAYLOAD  the game sends message ID through the Egret interface
 *   wait:MS          let the app run
 *   deny             answer later permission prompts with "deny"
 *   server:privacy=true|false, server:members=true|false, server:paynotice=true|false
 *                    switch the stand-in server (before or during the run)
 */
@RunWith(FreshAppRunner.class)
@Config(qualifiers = "land")
public class StartApp {
    private volatile boolean ended;

    @Test
    public void start() {
        Host host = new Host();
        // The app may end the process itself (privacy refused): say so, as the run's last line.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!ended) System.out.println("[app] process exited");
        }));
        String[] steps = System.getProperty("steps", "").split(";");
        int i = 0;
        int logsSeen = 0;
        String clipboard = null;
        for (; i < steps.length && steps[i].trim().startsWith("server:"); i++) {
            server(host, steps[i].trim());
        }
        host.launch();
        host.until(() -> !(host.top() instanceof MainActivity) || SDKUtil.isInited, 20000);
        host.pump(1500);
        System.out.println("\n== start-up ==\n" + host.screen());
        for (; i < steps.length; i++) {
            String step = steps[i].trim();
            if (step.isEmpty()) continue;
            System.out.println("== " + step + " ==");
            try {
                run(host, step);
            } catch (AssertionError e) {
                System.out.println("!! " + e.getMessage());
                break;
            }
            host.pump(1500);
            System.out.println(host.screen());
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GameTool");
            for (ShadowLog.LogItem log : logs.subList(logsSeen, logs.size())) System.out.println("[log] " + log.msg);
            logsSeen = logs.size();
            ClipData clip = ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
            String copied = clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
            if (copied != null && !copied.equals(clipboard)) System.out.println("[clipboard] " + copied);
            clipboard = copied;
        }
        host.server.stop();
    }

    @After
    public void end() {
        ended = true;
    }

    private static void run(Host host, String step) {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length() + (step.contains(":") ? 1 : 0));
        String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
        String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
        if (host.top() == null && (verb.equals("back") || verb.equals("game"))) {
            throw new AssertionError("nothing on screen for " + step);
        }
        switch (verb) {
            case "tap": host.tap(arg); break;
            case "type": host.type(key, value); break;
            case "sms": host.type("zw_res2_etx_verify_code",
                    host.server.lastCode(host.text("zw_res2_etx_phone"), arg)); break;
            case "back": host.back(); break;
            case "game": host.game().fromGame(key, value); break;
            case "wait": host.pump(Long.parseLong(arg)); break;
            case "deny": host.grantPermissions = false; break;
            case "server": server(host, step); break;
            default: throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private static void server(Host host, String step) {
        String[] kv = step.substring("server:".length()).split("=");
        boolean on = Boolean.parseBoolean(kv[1]);
        switch (kv[0]) {
            case "privacy": host.server.setPrivacyDialog(on); break;
            case "members": host.server.setUseMember(on); break;
            case "paynotice": host.server.setPayNotice(on); break;
            default: throw new IllegalArgumentException("unknown switch " + step);
        }
    }
}
