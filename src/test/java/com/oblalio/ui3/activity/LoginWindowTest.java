/*
 * Walks the login window through the Host harness: one-key registration, quick login with the last
 * account, the account and phone tabs, phone registration, forgot password and the service page.
 * Success is judged by server state: a user's token changing on the server shows that a new login
 * happened, and verification codes are read back from the server with lastCode by purpose. Message
 * 1003 from the game reopens the quick-login screen for a user who is already playing, and "other
 * login" leads from there to the tabbed window. tapForToast reports whether a tap brought up the
 * given toast, which is how the input checks are asserted.
 */
package com.oblalio.ui3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.webkit.WebView;

import com.jalneto.mobile.xycq.FreshAppRunner;
import com.jalneto.mobile.xycq.Host;
import com.jalneto.mobile.xycq.SDKUtil;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.constants.Url;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.status.SDKUserInfo;
import com.oblalio.ui2.activity.FragmentCommonContainerActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Jobs 4 to 7: the login window's tabs, quick login, registration, forgot password, service. */
@RunWith(FreshAppRunner.class)
@Config(qualifiers = "land")
public class LoginWindowTest {

    @Test
    public void oneKeyRegisterSavesTheAccountAndLogsIn() {
        Host host = new Host();
        String account = host.registerOneKey();
        // UserDao keeps the current account under the key "cur", so findPassword("cur") must
        // return the account name.
        assertEquals(account, UserDao.getInstance().findPassword("cur"));
        // The first user created on the fresh server gets id 10001.
        assertEquals("10001", SDKUserInfo.userId);
        assertEquals(account, SDKUtil.unionUserAccount);
        assertTrue(host.server.trackActions().contains("register"));
        assertTrue(host.server.trackActions().contains("login"));
        // The SDK's payOrderInfo must already be set once login is done.
        assertNotNull(UnionSDK.getInstance().payOrderInfo);
        // Storage was granted, so the account was saved as a picture.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + account + ".png").exists());
    }

    @Test
    public void quickLoginUsesTheLastAccountAndOtherLoginOpensTheTabs() {
        Host host = new Host();
        String account = host.playingUser();
        // The token is saved first, because a different token afterwards is the only proof that
        // the quick login reached the server.
        String firstToken = host.server.tokenOf(account);
        // Message 1003 opens the quick-login screen with the last account filled in.
        host.game().fromGame("1003", "");
        assertTrue(host.until(() -> host.top() instanceof FragmentCommonContainerActivity && host.shows("zw_res2_other_login"), 10000));
        assertEquals(account, host.text("zw_res2_etx_account"));
        // Opening the account list and picking its row keeps the same account before logging in.
        host.tap("zw_res2_llyt_login_account");
        host.tap("zw_res2_tv_item");
        host.tap("zw_res2_btn_login");
        assertTrue(host.until(() -> !firstToken.equals(host.server.tokenOf(account)), 10000));

        // "Other login" opens the tabbed window on one-key login with the stored password.
        String secondToken = host.server.tokenOf(account);
        host.game().fromGame("1003", "");
        assertTrue(host.until(() -> host.shows("zw_res2_other_login"), 10000));
        host.tap("zw_res2_other_login");
        assertTrue(host.untilTop(FragmentContainerActivity.class, 5000));
        assertTrue(host.shows("zw_res2_llyt_login_account"));
        host.tap("zw_res2_btn_login");
        assertTrue(host.until(() -> !secondToken.equals(host.server.tokenOf(account)), 10000));
        // After a successful login the tabbed window must be gone.
        assertFalse(host.top() instanceof FragmentContainerActivity);
    }

    @Test
    public void accountLoginChecksItsInputAndShowsServerRefusals() {
        Host host = new Host();
        // With no saved user, launching goes to the tabbed login window; 30 s allows for app
        // start-up.
        host.launch();
        assertTrue(host.untilTop(FragmentContainerActivity.class, 30000));
        host.tap("accountLoginTabRbtn");
        host.type("zw_res2_etx_account", "player1");
        host.type("zw_res2_etx_pwd", "secret1");
        // The checks fire in a fixed order: agreement, then account length, then password length,
        // then the server, and each tap shows only the first rule that fails.
        assertTrue(host.tapForToast("zw_res2_btn_login", "必须同意用户协议哦～"));
        host.tap("zw_res2_chk_agreement");
        host.type("zw_res2_etx_account", "abc");
        assertTrue(host.tapForToast("zw_res2_btn_login", "账号不能少于6位"));
        host.type("zw_res2_etx_account", "player1");
        host.type("zw_res2_etx_pwd", "123");
        assertTrue(host.tapForToast("zw_res2_btn_login", "密码不能少于6位哦～"));
        host.type("zw_res2_etx_pwd", "secret1");
        assertTrue(host.tapForToast("zw_res2_btn_login", "登录失败:账号或密码错误"));
        assertTrue(host.top() instanceof FragmentContainerActivity);

        // This account and password pair opens a "Debug info" dialog instead of logging in, and
        // its message must include the AppId.
        host.type("zw_res2_etx_account", "######");
        host.type("zw_res2_etx_pwd", "######");
        host.tap("zw_res2_btn_login");
        assertTrue(host.shows("Debug info"));
        assertTrue(host.text("message").contains("AppId = 580"));
    }

    /**
     * The server keys tokens, phones and verification codes by this number, so every phone test
     * reads them back with it.
     */
    private static final String PHONE = "13800138000";

    /** Registers PHONE with password pwd from the phone tab; the new user ends up in the game. */
    private static void registerByPhone(Host host, String pwd) {
        // Registers from a cold launch: the code is taken from the server under purpose
        // "user_register", and a game URL being set marks the finished login.
        host.launch();
        assertTrue(host.untilTop(FragmentContainerActivity.class, 30000));
        host.tap("phoneLoginTabRbtn");
        host.tap("zw_res2_ll_phone_register");
        assertTrue(host.untilTop(FragmentCommonContainerActivity.class, 5000));
        host.type("zw_res2_etx_phone", PHONE);
        host.tap("zw_res2_btn_get_verify_code");
        assertTrue(host.until(() -> host.server.lastCode(PHONE, "user_register") != null, 5000));
        host.type("zw_res2_etx_verify_code", host.server.lastCode(PHONE, "user_register"));
        host.type("zw_res2_etx_pwd", pwd);
        host.tap("zw_res2_chk_agreement");
        host.tap("zw_res2_btn_reg");
        assertTrue(host.until(() -> host.game().getGameUrl() != null, 20000));
        assertEquals(PHONE, host.server.phoneOf(PHONE));
        // One submit on the one real-name screen puts the game in front.
        host.verifyRealName();
        host.pump(1500);
        assertTrue(host.top() instanceof com.jalneto.mobile.xycq.MainActivity);
    }

    @Test
    public void phoneRegisterClosesBothWindowsAndPhoneLoginChecksTheCode() {
        Host host = new Host();
        registerByPhone(host, "abc12345");
        // Registration must close both the tabbed window and the registration window, not only the
        // top one.
        assertTrue(host.until(() -> !(host.top() instanceof FragmentContainerActivity)
                && !(host.top() instanceof FragmentCommonContainerActivity), 5000));

        String firstToken = host.server.tokenOf(PHONE);
        host.game().fromGame("1003", "");
        assertTrue(host.until(() -> host.shows("zw_res2_other_login"), 10000));
        host.tap("zw_res2_other_login");
        assertTrue(host.untilTop(FragmentContainerActivity.class, 5000));
        host.tap("phoneLoginTabRbtn");
        host.type("zw_res2_etx_phone", PHONE);
        host.tap("zw_res2_btn_get_verify_code");
        assertTrue(host.until(() -> host.server.lastCode(PHONE, "user_login") != null, 5000));
        String code = host.server.lastCode(PHONE, "user_login");
        // The wrong code is chosen so it can never match the real one: "1111" if the server sent
        // "0000", otherwise "0000".
        host.type("zw_res2_etx_verify_code", code.equals("0000") ? "1111" : "0000");
        host.tap("zw_res2_chk_agreement");
        assertTrue(host.tapForToast("zw_res2_btn_login", "登录失败:验证码错误"));
        // Retyping the real code on the same screen must then log in and change the token.
        host.type("zw_res2_etx_verify_code", code);
        host.tap("zw_res2_btn_login");
        assertTrue(host.until(() -> !firstToken.equals(host.server.tokenOf(PHONE)), 10000));
    }

    @Test
    public void forgotPasswordSetsANewOneAndReturnsToAccountLogin() {
        Host host = new Host();
        registerByPhone(host, "abc12345");
        host.game().fromGame("1003", "");
        assertTrue(host.until(() -> host.shows("zw_res2_other_login"), 10000));
        host.tap("zw_res2_other_login");
        assertTrue(host.untilTop(FragmentContainerActivity.class, 5000));
        // The window is kept so the test can tell later that the flow returned to this same
        // instance, not to a new one.
        FragmentContainerActivity window = (FragmentContainerActivity) host.top();
        host.tap("accountLoginTabRbtn");
        host.tap("zw_res2_ll_forget_pwd");
        assertTrue(host.untilTop(FragmentCommonContainerActivity.class, 5000));
        host.type("zw_res2_etx_phone", PHONE);
        host.tap("zw_res2_btn_get_verify_code");
        assertTrue(host.until(() -> host.server.lastCode(PHONE, "forgot_password") != null, 5000));
        host.type("zw_res2_etx_verify_code", host.server.lastCode(PHONE, "forgot_password"));
        host.type("zw_res2_etx_pwd", "newpass9");
        host.tap("zw_res2_btn_sure");
        // After the new password is set, the flow returns to the same window with the phone number
        // in the account field.
        assertTrue(host.until(() -> host.top() == window, 10000));
        assertEquals(PHONE, host.text("zw_res2_etx_account"));

        String before = host.server.tokenOf(PHONE);
        // Logging in with the new password must replace the token, which shows the server accepted
        // it.
        host.type("zw_res2_etx_pwd", "newpass9");
        host.tap("zw_res2_chk_agreement");
        host.tap("zw_res2_btn_login");
        assertTrue(host.until(() -> !before.equals(host.server.tokenOf(PHONE)), 10000));
    }

    @Test
    public void registrationRefusesTakenNamesAndChinesePasswordsAndServiceOpensItsPage() {
        Host host = new Host();
        String account = host.playingUser();
        host.game().fromGame("1003", "");
        assertTrue(host.until(() -> host.shows("zw_res2_other_login"), 10000));
        host.tap("zw_res2_other_login");
        assertTrue(host.untilTop(FragmentContainerActivity.class, 5000));

        // The service icon opens a web page that loads Url.SERVICE_UI.
        host.tap("zw_res2_iv_service");
        assertTrue(host.untilTop(FragmentCommonContainerActivity.class, 5000));
        WebView page = (WebView) host.find("zw_res2_common_webview");
        assertEquals(Url.SERVICE_UI, shadowOf(page).getLastLoadedUrl());
        host.back();

        host.tap("accountLoginTabRbtn");
        host.tap("zw_res2_ll_account_register");
        assertTrue(host.untilTop(FragmentCommonContainerActivity.class, 5000));
        host.type("zw_res2_etx_account", account);
        // The Chinese password is refused before the server is asked; only with a valid password
        // does the taken name come back as a server refusal.
        host.type("zw_res2_etx_pwd", "密码密码密码");
        host.tap("zw_res2_chk_agreement");
        assertTrue(host.tapForToast("zw_res2_btn_reg", "密码不能包含中文字符～"));
        host.type("zw_res2_etx_pwd", "secret1");
        assertTrue(host.tapForToast("zw_res2_btn_reg", "账号已存在"));
        assertTrue(host.top() instanceof FragmentCommonContainerActivity);
        // The refusal keeps the registration form open with its button still present.
        assertNotEquals(null, host.find("zw_res2_btn_reg"));
    }
}
