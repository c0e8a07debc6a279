/*
 * Robolectric tests that launch the app through the Host harness and check how it starts up, asks
 * for privacy consent, reacts to the network and forwards lifecycle events. Each test builds a new
 * Host and sets its server switches before launch(), since start-up reads them at once. Then it
 * pumps the main looper until an activity reaches the top or a condition holds, and checks what
 * the server recorded, stored preferences, dialogs, toasts and broadcasts. The waits return false
 * on timeout, so assertTrue turns a stalled start-up into a failure instead of a hang.
 */
package com.jalneto.mobile.xycq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.permission.PermissionActivity;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.ui2.activity.PrivateProtocolActivity;
import com.oblalio.ui2.activity.RelevantPolicyActivity;
import com.oblalio.ui3.activity.FragmentContainerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 3 and 18: launch, SDK start-up, privacy consent, network and lifecycle. */
@RunWith(FreshAppRunner.class)
@Config(qualifiers = "land")
public class StartUpTest {

    @Test
    public void startUpRunsThroughConfigPermissionAndActivationToTheLoginWindow() {
        Host host = new Host();
        host.launch();
        // 30000 ms leaves room for the config fetch, permission step and activation before the
        // login window comes up.
        assertTrue(host.untilTop(FragmentContainerActivity.class, 30000));
        assertTrue(SDKUtil.isInited);
        // The UI config filled the SDK's privacy config; activation gave the login background.
        assertEquals(1, UnionSDK.getInstance().userPrivacyConfig.getPrivacyList().size());
        assertTrue(SdkInfo.getInstance().getGameRight().endsWith("/img/landscape.png"));
        assertTrue(host.server.trackActions().contains("activate"));
        assertTrue(host.until(() -> host.shows("《用户隐私协议》"), 5000));
        // Tapping the background again does not open a second login window.
        host.back();
        assertTrue(host.untilTop(MainActivity.class, 5000));
        // "bg" is matched the way Host.tap matches keys. The test passes only if a
        // FragmentContainerActivity comes to the top again after Back.
        host.tap("bg");
        assertTrue(host.untilTop(FragmentContainerActivity.class, 5000));
    }

    @Test
    public void privacyDialogWaitsForConsentThenStartUpGoesOn() {
        Host host = new Host();
        // Switched on before launch so the consent screen comes before activation.
        host.server.setPrivacyDialog(true);
        host.launch();
        assertTrue(host.untilTop(RelevantPolicyActivity.class, 20000));
        // Pumping 2500 ms gives activation time to happen, so its absence shows that start-up is
        // held until consent.
        host.pump(2500);
        assertFalse(host.server.trackActions().contains("activate"));

        // Refusing asks first; cancelling the question keeps the dialog.
        host.tap("private_fragment_cancel");
        // Refusing opens a confirm question. Tapping its cancel button must close every dialog
        // while the consent page stays.
        assertNotNull(host.find("确认"));
        host.tap("取消");
        assertTrue(host.dialogs().isEmpty());

        // A title opens its own document, which stays up when one of its images fails.
        host.tap("《用户隐私协议》、");
        assertTrue(host.untilTop(PrivateProtocolActivity.class, 5000));
        assertTrue(host.top().getIntent().getStringExtra("url").endsWith("/serPrivacy"));
        // A failed image load on the document page must leave PrivateProtocolActivity on top.
        host.failImage();
        assertTrue(host.top() instanceof PrivateProtocolActivity);
        host.back();
        assertTrue(host.untilTop(RelevantPolicyActivity.class, 5000));

        host.tap("private_fragment_ok");
        // Consent is saved under this preference key before start-up goes on to activation.
        assertTrue(PreferenceUtil.getBoolean(host.main(), "isAgreePrivacyPolicy"));
        assertTrue(host.untilTop(FragmentContainerActivity.class, 30000));
        assertTrue(host.server.trackActions().contains("activate"));
    }

    @Test
    public void protocolPageBridgeAgreesTogglesBackButtonAndCloses() {
        Host host = new Host();
        host.server.setPrivacyDialog(true);
        host.launch();
        assertTrue(host.untilTop(RelevantPolicyActivity.class, 20000));
        host.tap("《用户服务协议》、");
        assertTrue(host.untilTop(PrivateProtocolActivity.class, 5000));
        // The bridge object is reached through the WebView shadow, not the page, so its handlers
        // can be driven without loading any JavaScript.
        WebView web = (WebView) host.find("zw_res3_common_webview");
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge");
        assertNotNull(shadowOf(web).getJavascriptInterface("JSNATIVE"));

        View goBack = host.find("goBackButton");
        assertEquals(View.VISIBLE, goBack.getVisibility());
        // With open_button 0 the page's back button is hidden. The short pump lets the posted view
        // change run before the check.
        send(bridge, "openButton", "{\"open_button\":0}");
        host.pump(200);
        assertEquals(View.GONE, goBack.getVisibility());
        // agreePrivacy both stores consent and closes the protocol page, as the two asserts below
        // show.
        send(bridge, "agreePrivacy", "{}");
        host.pump(200);
        assertTrue(PreferenceUtil.getBoolean(host.main(), "isAgreePrivacyPolicy"));
        assertFalse(host.top() instanceof PrivateProtocolActivity);
    }

    /**
     * Calls the bridge's send(handler, data) by reflection, because only an Object is at hand
     * here. Reflection errors become AssertionError, so the test fails instead of erroring.
     */
    private static void send(Object bridge, String handler, String data) {
        try {
            bridge.getClass().getMethod("send", String.class, String.class).invoke(bridge, handler, data);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aFailedStartUpConfigLetsStartUpGoOnOnceAndStopsAsking() {
        Host host = new Host();
        host.server.setUiConfigDown(true);
        host.launch();
        assertTrue(host.untilTop(FragmentContainerActivity.class, 30000));
        host.pump(1000);
        // Counts the config requests after start-up has settled. A count unchanged after 2000 more
        // ms means the failed config is not retried in a loop.
        int asks = host.server.uiConfigAsks();
        host.pump(2000);
        assertEquals(asks, host.server.uiConfigAsks());
        // Activation must run exactly once even though the config request failed.
        assertEquals(1, java.util.Collections.frequency(host.server.trackActions(), "activate"));
    }

    @Test
    public void initWithoutALogoutCallbackOnlyReportsTheFailure() {
        Host host = new Host();
        // A bare Activity is used, and init gets only success and failure callbacks. The expected
        // result is a single "failure" and no config request, so init gives up before reaching the
        // server.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        UnionSDK.getInstance().init(activity, new com.oblalio.core.interfaces.UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                results.add("success");
            }

            @Override
            public void onFailure(String msg) {
                results.add("failure");
            }
        });
        host.pump(2000);
        assertEquals(java.util.Arrays.asList("failure"), results);
        assertEquals(0, host.server.uiConfigAsks());
    }

    @Test
    public void failedActivationShowsTheBlockingDialog() {
        Host host = new Host();
        // Leaving permissions unanswered parks start-up on PermissionActivity. That gives time to
        // stop the server before activation, after which answering lets activation run and fail.
        host.answerPermissions = false;
        host.launch();
        assertTrue(host.untilTop(PermissionActivity.class, 20000));
        host.server.stop();
        host.answerPermissions = true;
        assertTrue(host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        assertTrue(host.shows("初始化失败,退出游戏"));
        // The failure dialog cannot be cancelled, so Back cannot dismiss it and leave the game
        // half started.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        assertFalse(SDKUtil.isInited);
        assertTrue(ShadowToast.showedToast("初始化失败"));
    }

    @Test
    public void networkChangesReachTheLauncherAndLifecycleIsForwarded() {
        Host host = new Host();
        MainActivity main = host.launch();
        assertTrue(host.untilTop(FragmentContainerActivity.class, 30000));
        List<String> actions = new ArrayList<>();
        // Lifecycle forwarding is checked through the broadcasts the app sent, collected by
        // action.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) actions.add(i.getAction());
        assertTrue(actions.contains("com.dalan.onResume"));
        assertTrue(actions.contains("com.dalan.onPause"));
        assertTrue(actions.contains("com.dalan.onStop"));

        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        // The connected NetworkInfo is kept so it can be restored after simulating the offline
        // state.
        android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.pump(300);
        assertFalse(main.isNetConnect());
        assertTrue(ShadowToast.showedToast("您没有联网, 请联网后重试."));

        // Connected again: initSdk runs, but once init has succeeded it asks nothing more.
        int before = host.server.trackActions().size();
        shadowOf(cm).setActiveNetworkInfo(connected);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.pump(1500);
        assertTrue(main.isNetConnect());
        assertEquals(before, host.server.trackActions().size());

        // Destroying the launcher before anyone logged in does not fail.
        host.back();
        host.untilTop(MainActivity.class, 5000);
        // Finishing and pumping runs onDestroy. The test passes as long as nothing throws.
        main.finish();
        host.pump(300);
    }
}
