/*
 * Runs the app under Robolectric through Host and checks what follows a login: the game URL and
 * preload path, a refused forged login, real-name checks, phone binding, account switching, role
 * reports and the exit dialog. Each test builds its own Host, and FreshAppRunner gives every test
 * fresh static state, so no test depends on another. heartbeatRunning reads the adapter's private
 * timer field, so several tests can check whether the heartbeat has started or stopped.
 */
package com.jalneto.mobile.xycq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.adapter.UserCenterAdapter;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.ui2.activity.FragmentCommonContainerActivity;
import com.oblalio.ui2.activity.RealNameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs 8 to 11, 15 and 16: the game, real name, phone binding, heartbeat, roles, switch, exit. */
@RunWith(FreshAppRunner.class)
@Config(qualifiers = "land")
public class AfterLoginTest {

    /**
     * A non-null private static timer field is taken to mean the heartbeat is running; a missing
     * field fails the test rather than reading as false.
     */
    private static boolean heartbeatRunning() {
        try {
            java.lang.reflect.Field timer = UserCenterAdapter.class.getDeclaredField("sHeartbeatTimer");
            timer.setAccessible(true);
            return timer.get(null) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theGameStartsWithTheRedeemedLogin() {
        Host host = new Host();
        String account = host.registerOneKey();
        String url = host.game().getGameUrl();
        // The URL starts with the base game URL and userid, carries the server's current token as
        // a middle parameter, and ends with an empty ingameVersion because no version has been
        // recorded yet.
        assertTrue(url, url.startsWith("https://game.xycq.example/index.html?userid=10001&"));
        assertTrue(url, url.contains("&Token=" + host.server.tokenOf(account) + "&"));
        assertTrue(url, url.endsWith("&ingameVersion="));
        assertEquals(host.game().getRootFrameLayout(),
                ((android.view.ViewGroup) host.main().findViewById(android.R.id.content)).getChildAt(0));
        // With no preloadPath in the config, the preload path falls back to egret/preload under
        // the files dir.
        assertEquals(new java.io.File(host.main().getFilesDir(), "egret/preload").getAbsolutePath(),
                host.game().config.preloadPath);
    }

    @Test
    public void aCodeTheServerDidNotIssueStartsNoGame() {
        Host host = new Host();
        host.launch();
        assertTrue(host.untilTop(com.oblalio.ui3.activity.FragmentContainerActivity.class, 30000));
        // A login response whose authorize code the server never issued: the game must stay
        // unloaded and the access token empty.
        LoginResponse forged = new LoginResponse();
        forged.setAuthorizeCode("not-issued");
        forged.setUnionUserAccount("someone");
        UnionSDK.sLoginInnerCallback.onSuccess(forged);
        host.pump(2000);
        assertNull(host.game().getGameUrl());
        assertEquals("", SDKUtil.accessToken);
    }

    @Test
    public void realNameRefusesBadInputThenBindsAndTheBindPhoneCheckFollows() {
        Host host = new Host();
        String account = host.registerOneKey();
        assertTrue(host.untilTop(RealNameActivity.class, 10000));
        // tapForToast waits until the app may show a toast again, so each refusal gets its own
        // toast.
        assertTrue(host.tapForToast("zw_res2_btn_real_name_send", "姓名不能为空"));
        host.type("zw_res2_real_name_name", "张三");
        assertTrue(host.tapForToast("zw_res2_btn_real_name_send", "身份证不能为空"));
        host.type("zw_res2_real_name_card", "110101199003071234");
        // This card number differs from the accepted one below only in its last digit; the server
        // must still report the account as not verified.
        assertTrue(host.tapForToast("zw_res2_btn_real_name_send", "身份证格式不正确"));
        assertFalse(host.server.isRealName(account));

        host.type("zw_res2_real_name_card", "110101199003071233");
        host.tap("zw_res2_btn_real_name_send");
        assertTrue(host.until(() -> host.server.isRealName(account), 5000));
        assertTrue(host.untilTop(FragmentCommonContainerActivity.class, 10000));
        assertTrue(host.shows("zw_res2_btn_bind_phone"));
        assertTrue(UnionSDK.getInstance().isRealName);
    }

    @Test
    public void bindingAPhoneStoresItAndLeavingTheScreenStartsTheHeartbeat() {
        Host host = new Host();
        String account = host.registerOneKey();
        host.verifyRealName();
        assertTrue(host.untilTop(FragmentCommonContainerActivity.class, 10000));
        // Binding the phone screen is reached with no heartbeat yet; only leaving it starts one.
        assertFalse(heartbeatRunning());
        host.type("zw_res2_etx_phone", "13900139000");
        host.tap("zw_res2_btn_get_verify_code");
        assertTrue(host.until(() -> host.server.lastCode("13900139000", "phone_bind") != null, 5000));
        host.type("zw_res2_etx_verify_code", host.server.lastCode("13900139000", "phone_bind"));
        host.tap("zw_res2_btn_bind_phone");
        assertTrue(host.untilTop(MainActivity.class, 10000));
        assertEquals("13900139000", host.server.phoneOf(account));
        assertTrue(heartbeatRunning());
        String token = host.server.tokenOf(account);
        assertTrue(host.until(() -> host.server.heartbeats(token) > 0, 5000));
    }

    @Test
    public void switchingAccountLogsOutStopsTheHeartbeatAndLogsInAgainWithoutTheRemindedScreen() {
        Host host = new Host();
        String account = host.playingUser();
        // playingUser ticked the do-not-remind box, and that choice is stored in preferences.
        assertTrue(PreferenceUtil.getBoolean(host.main(), "is_remind_bind_phone"));
        assertTrue(host.until(AfterLoginTest::heartbeatRunning, 5000));

        // Game message 1003 is the switch-account request: the heartbeat stops at once and the
        // login window follows.
        host.game().fromGame("1003", "");
        assertFalse(heartbeatRunning());
        assertTrue(host.until(() -> host.top() instanceof FragmentCommonContainerActivity, 10000));
        assertNotNull(host.main().findViewById(R.id.bg));
        String before = host.server.tokenOf(account);
        host.tap("zw_res2_btn_login");
        // A changed token proves a new login reached the server.
        assertTrue(host.until(() -> !before.equals(host.server.tokenOf(account)), 10000));
        // Phone still unbound, but "do not remind" is stored: no bind screen, the heartbeat runs.
        assertTrue(host.until(AfterLoginTest::heartbeatRunning, 10000));
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(host.until(() -> host.server.heartbeats(host.server.tokenOf(account)) > 0, 5000));
    }

    @Test
    public void roleReportsFromTheGameReachTheServer() {
        Host host = new Host();
        host.playingUser();
        host.game().fromGame("1002", "{\"sid\":\"3\"}");
        host.game().fromGame("1001", "{\"sid\":\"3\",\"roleName\":\"hero\",\"level\":\"1\",\"roleId\":\"77\"}");
        host.game().fromGame("1004", "{\"sid\":\"3\",\"roleName\":\"hero\"}");
        host.game().fromGame("1005", "{\"sid\":\"null\",\"roleName\":\"hero\",\"level\":\"2\",\"roleId\":\"77\"}");
        // 1002 creates, 1001 logs in, 1005 updates; a level-up (1004) sends nothing. The requests
        // travel in parallel, so their order at the server is not fixed.
        List<String> expected = Arrays.asList("role_crate", "role_login", "role_up");
        // Waits for all three reports, then pumps a further 500 ms so that any extra request has
        // time to arrive and make the list longer.
        assertTrue(host.until(() -> host.server.roleActions().size() == expected.size(), 5000));
        host.pump(500);
        List<String> actions = new ArrayList<>(host.server.roleActions());
        // Sorted because the arrival order is not fixed; the expected list is already in
        // alphabetical order.
        java.util.Collections.sort(actions);
        assertEquals(expected, actions);
    }

    @Test
    public void backAsksToContinueOrExit() {
        Host host = new Host();
        host.playingUser();
        host.back();
        assertTrue(host.shows("继续游戏"));
        host.tap("继续游戏");
        // Continue closes the dialog and leaves the game and heartbeat running.
        assertTrue(host.dialogs().isEmpty());
        assertTrue(heartbeatRunning());
        assertFalse(host.main().isFinishing());

        MainActivity main = host.main();
        host.back();
        host.tap("退出游戏");
        List<String> actions = new ArrayList<>();
        // Exit broadcasts its action through the application, so it appears among the broadcast
        // intents Robolectric has recorded.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) actions.add(i.getAction());
        assertTrue(actions.contains("com.dalan.onExit"));
        assertTrue(main.isFinishing());
        assertFalse(heartbeatRunning());
        // The closed launcher no longer listens for network changes.
        host.pump(300);
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.broadcastReceiver instanceof NetBroadcastReceiver);
        }
    }
}
