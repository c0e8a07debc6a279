/*
 * Covers sub-accounts ("members") and the floating user centre with members switched on at the
 * server. A new user signs up and lands on MemberActivity, where members are added, picked, made
 * default, renamed and switched. The current member lives in the static fields
 * SDKMemberInfo.memberId and memberName, which the tests read and reset. The floating button is
 * reached through the static HongBaoFloatView.floatMenu, and the user centre page's script
 * interface is called directly.
 */
package com.oblalio.ui4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.jalneto.mobile.xycq.FreshAppRunner;
import com.jalneto.mobile.xycq.Host;
import com.oblalio.core.status.SDKMemberInfo;
import com.oblalio.core.usercenter.widget.HongBaoFloatView;
import com.oblalio.ui2.activity.FragmentCommonContainerActivity;
import com.oblalio.ui2.activity.RealNameActivity;
import com.oblalio.ui3.Js.CenterJsInterface;
import com.oblalio.ui3.activity.FragmentContainerActivity;
import com.oblalio.ui3.activity.H5CenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Jobs 13 and 14: sub-accounts (members) and the floating user centre. */
@RunWith(FreshAppRunner.class)
@Config(qualifiers = "land")
public class MemberTest {

    /** With members on, a new user signs up and lands on the member list. */
    private static void signUpToMemberList(Host host) {
        // Members must be switched on before launch, so that signing up routes to the member list.
        host.server.setUseMember(true);
        host.launch();
        assertTrue(host.untilTop(FragmentContainerActivity.class, 30000));
        // The one-key account text fills in asynchronously; registering before it appears would
        // have no account to register.
        assertTrue(host.until(() -> !host.text("zw_res2_tx_one_key_register_account").isEmpty(), 10000));
        host.tap("zw_res2_chk_agreement");
        host.tap("zw_res2_btn_at_once_register");
        assertTrue(host.untilTop(MemberActivity.class, 10000));
    }

    /**
     * Opens the add form, submits the name and waits until that name shows in the list.
     */
    private static void addMember(Host host, String name) {
        host.tap("zw_res4_add_member_btn");
        host.type("zw_res4_etx_member", name);
        host.tap("zw_res4_btn_submit");
        assertTrue(host.until(() -> host.shows(name), 5000));
    }

    @Test
    public void aNewMemberIsCreatedAndTheGameStartsAsIt() {
        Host host = new Host();
        signUpToMemberList(host);
        assertEquals("选择小号登录", host.text("zw_res4_title"));
        host.tap("zw_res4_add_member_btn");
        // An empty name is refused with a toast, and cancel closes the form before a real member
        // is added.
        assertTrue(host.tapForToast("zw_res4_btn_submit", "请输入用户名后提交"));
        host.tap("zw_res4_btn_cancel");
        addMember(host, "小号一");

        host.tap("小号一");
        assertTrue(host.until(() -> host.game().getGameUrl() != null, 10000));
        assertEquals("小号一", SDKMemberInfo.memberName);
        // The game URL carries the member's id as the userid parameter, followed by '&'.
        assertTrue(host.game().getGameUrl().contains("userid=" + SDKMemberInfo.memberId + "&"));
        assertFalse(host.top() instanceof FragmentContainerActivity);
    }

    @Test
    public void theListStopsAtTheServerLimitAndADefaultMemberLogsInWithoutTheList() {
        Host host = new Host();
        signUpToMemberList(host);
        // Five additions succeed and the sixth is refused with the "full" toast.
        for (int i = 1; i <= 5; i++) addMember(host, "小号" + i);
        assertTrue(host.tapForToast("zw_res4_add_member_btn", "当前创建小号数已满"));

        // Ticking a row makes it the default (after a one-time hint), then it logs in.
        host.tap("设为默认");
        // The first default tick shows a one-time hint, which must be dismissed before the row can
        // be tapped.
        assertTrue(host.shows("zw_res4_btn_know"));
        host.tap("zw_res4_btn_know");
        host.tap("小号1");
        // Picking the member logs in and opens the real-name screen; backToGame returns to the
        // game.
        assertTrue(host.untilTop(RealNameActivity.class, 10000));
        host.backToGame();
        int member = SDKMemberInfo.memberId;

        // After a restart (no member in memory) the quick login goes straight to the default member.
        SDKMemberInfo.memberId = -1;
        host.game().fromGame("1003", "");
        assertTrue(host.until(() -> host.top() instanceof FragmentCommonContainerActivity && host.shows("zw_res2_other_login"), 15000));
        host.tap("zw_res2_btn_login");
        // Quick login must reach the default member's id without ever showing MemberActivity.
        assertTrue(host.until(() -> SDKMemberInfo.memberId == member, 10000));
        host.pump(1000);
        assertFalse(host.top() instanceof MemberActivity);
    }

    @Test
    public void theFloatButtonOpensTheUserCentreWhichManagesMembers() {
        Host host = new Host();
        signUpToMemberList(host);
        addMember(host, "甲");
        addMember(host, "乙");
        host.tap("甲");
        assertTrue(host.untilTop(RealNameActivity.class, 10000));
        host.backToGame();

        // Shown while the game is in front, hidden while another screen is.
        HongBaoFloatView button = HongBaoFloatView.floatMenu;
        assertTrue(host.until(() -> button.isShown(), 5000));
        host.tap("用户 中心");
        assertTrue(host.untilTop(H5CenterActivity.class, 5000));
        // Opening the user centre hides the float button entirely.
        assertEquals(View.GONE, button.getVisibility());
        WebView page = (WebView) host.find("zw_res3_common_webview");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://h5.vendor.example/v3?access_token="));
        // The page registers CenterJsInterface under the name JSNATIVE; the test calls it directly
        // as the page's script would.
        CenterJsInterface js = (CenterJsInterface) shadowOf(page).getJavascriptInterface("JSNATIVE");
        assertNotNull(js);

        js.openMemberManage();
        assertTrue(host.untilTop(MemberActivity.class, 5000));
        assertEquals("小号管理", host.text("zw_res4_title"));
        assertTrue(host.until(() -> host.shows("乙"), 5000));
        host.tap("修改");
        host.type("zw_res4_etx_member", "甲");
        // Renaming a member to its current name is refused with a toast; a different name is then
        // accepted.
        assertTrue(host.tapForToast("zw_res4_btn_submit", "用户名不能与原用户名相同"));
        host.type("zw_res4_etx_member", "丙");
        host.tap("zw_res4_btn_submit");
        assertTrue(host.until(() -> host.shows("丙"), 5000));

        // Switching logs out, closes member management and the user centre, and logs in as the other.
        host.tap("切换");
        // Switching must end with the other member's name set and neither member management nor
        // the user centre on top.
        assertTrue(host.until(() -> "乙".equals(SDKMemberInfo.memberName), 10000));
        assertTrue(host.until(() -> !(host.top() instanceof MemberActivity) && !(host.top() instanceof H5CenterActivity), 5000));
    }
}
