/*
 * Drives the pay flow end to end through the Host harness: the game sends message 1007 with a JSON
 * order, and the tests check what the local server recorded (order numbers, order fields, track
 * actions), what PayOrderStatusDao stores, and which activity is on top. Each test starts from a
 * fresh Host and a logged-in or just-registered user before it sends the pay message. Results come
 * by polling with until or untilTop under a timeout, or by pumping time forward. A stored order is
 * expected to leave the store once the server reports it paid or closed, and pay() is the shared
 * path for a single successful request.
 */
package com.oblalio.core.server.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.jalneto.mobile.xycq.FreshAppRunner;
import com.jalneto.mobile.xycq.Host;
import com.oblalio.core.common.bean.PayOrderStatus;
import com.oblalio.core.db.PayOrderStatusDao;
import com.oblalio.ui2.activity.PayDialogActivity;
import com.oblalio.ui2.activity.RealNameActivity;
import com.oblalio.ui3.activity.H5CenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Job 12: pay from the game (message 1007), with the billing stand-in answering unpaid. */
@RunWith(FreshAppRunner.class)
@Config(qualifiers = "land")
public class PayTest {

    /**
     * The tests derive other payloads from this one by text replacement, such as swapping "rmb":6
     * for "rmb":128 or deleting the whole "rmb":6, pair, so those characters must stay spelled
     * exactly as they are here.
     */
    private static final String ORDER = "{\"orderId\":\"G1001\",\"rmb\":6,\"id\":\"3\",\"name\":\"60元宝\","
            + "\"desc\":\"60元宝\",\"roleId\":\"88\",\"roleName\":\"hero\",\"sid\":\"12\"}";

    /**
     * Gathers the order number of every row the DAO returns, in the DAO's order, so a test can
     * compare the store directly with List.of(order); an empty store yields an empty list.
     */
    private static List<String> storedOrders() {
        List<String> orders = new ArrayList<>();
        for (PayOrderStatus s : PayOrderStatusDao.getInstance().findAll()) orders.add(s.getOrder_no());
        return orders;
    }

    /** The game asks to pay; returns the order number the server made once the pay page shows. */
    private static String pay(Host host) {
        // The pay page showing within 10 s is the signal that the server has answered with an
        // order.
        host.game().fromGame("1007", ORDER);
        assertTrue(host.untilTop(H5CenterActivity.class, 10000));
        // Requiring exactly one order catches a single pay message creating duplicates, and makes
        // get(0) the order just made.
        assertEquals(1, host.server.orderNos().size());
        return host.server.orderNos().get(0);
    }

    @Test
    public void payRequestsAnOrderStoresItShowsThePageAndItStaysUnpaid() {
        Host host = new Host();
        host.playingUser();
        String order = pay(host);
        // The web view is found by its resource name; its last loaded URL must be the server's pay
        // page carrying this order's number as order_no.
        WebView page = (WebView) host.find("zw_res3_common_webview");
        assertEquals(host.server.baseUrl() + "/pay/page?order_no=" + order, shadowOf(page).getLastLoadedUrl());
        assertEquals(List.of(order), storedOrders());
        // A failed image leaves the page up.
        host.failImage();
        assertTrue(host.top() instanceof H5CenterActivity);
        // The poller asks check_order; unpaid ("doing") orders stay stored.
        host.pump(6000);
        assertEquals(List.of(order), storedOrders());
        assertFalse(host.server.trackActions().contains("pay"));
    }

    @Test
    public void paidAndClosedOrdersLeaveTheStore() {
        Host host = new Host();
        host.playingUser();
        // A double tap on buy, the second item priced above 100: two orders, and no loading
        // dialog is left behind.
        host.game().fromGame("1007", ORDER);
        // The second message differs only in its price, so two separate orders must come out of a
        // quick double request.
        host.game().fromGame("1007", ORDER.replace("\"rmb\":6", "\"rmb\":128"));
        assertTrue(host.until(() -> storedOrders().size() == 2, 10000));
        // The loading view's id is resolved by name at runtime; any open dialog that still holds
        // that view would be a leftover loading dialog.
        int loading = host.main().getResources().getIdentifier("zw_tv_loading_remind", "id", host.main().getPackageName());
        assertTrue(host.until(() -> host.dialogs().stream().noneMatch(d -> d.findViewById(loading) != null), 5000));
        // This takes the first and second order numbers in the order the server recorded them; one
        // is then paid and the other closed.
        String paid = host.server.orderNos().get(0);
        String closed = host.server.orderNos().get(1);
        // For each order, total_charge "6" must come with rate "16" and any other total, here the
        // 128 order, with rate "1".
        for (String no : host.server.orderNos()) {
            assertEquals("6".equals(host.server.orderField(no, "total_charge")) ? "16" : "1", host.server.orderField(no, "rate"));
        }
        host.server.markPaid(paid);
        host.server.closeOrder(closed);
        // Both the paid and the closed order must leave the store within 20 s, and only after that
        // is the "pay" track action expected.
        assertTrue(host.until(() -> storedOrders().isEmpty(), 20000));
        assertTrue(host.server.trackActions().contains("pay"));
    }

    @Test
    public void ordersAreCheckedAgainWhenTheReopenedGameLogsIn() {
        Host host = new Host();
        host.playingUser();
        String order = pay(host);
        // Two back presses and the quit text should leave no activity at all on top, so the next
        // launch starts the app again.
        host.back();
        host.back();
        host.tap("退出游戏");
        assertTrue(host.until(() -> host.top() == null, 5000));

        // Launching again, tapping "bg" and logging in brings the game back, and the stored order
        // is checked again after that login.
        host.launch();
        host.tap("bg");
        assertTrue(host.until(() -> host.shows("zw_res2_btn_login"), 10000));
        host.tap("zw_res2_btn_login");
        assertTrue(host.untilTop(com.jalneto.mobile.xycq.MainActivity.class, 10000));
        // A check the closed poller had already begun ends within its 3 s wait.
        host.pump(4000);
        // The order is marked paid only after the new login, so clearing it proves the new
        // session's poller did the check.
        host.server.markPaid(order);
        assertTrue(host.until(() -> storedOrders().isEmpty(), 15000));
    }

    @Test
    public void anUnverifiedPayerGoesThroughRealNameThenPays() {
        Host host = new Host();
        // One-key registration leaves the user unverified, so login opens the real-name screen.
        host.registerOneKey();
        // The login's real-name screen is open and the user is still unverified when the game asks to pay.
        assertTrue(host.untilTop(RealNameActivity.class, 10000));
        android.app.Activity loginCheck = host.top();
        host.game().fromGame("1007", ORDER);
        // The pay check takes over the one real-name screen.
        assertTrue(host.until(() -> loginCheck.getIntent().getIntExtra("real_name_end", 0) == 18, 10000));
        assertSame(loginCheck, host.top());
        assertTrue(host.server.orderNos().isEmpty());
        host.type("zw_res2_real_name_name", "张三");
        host.type("zw_res2_real_name_card", "110101199003071233");
        host.tap("zw_res2_btn_real_name_send");
        // Submitting the name and ID number lets the held pay request go on to the pay page with
        // exactly one order.
        assertTrue(host.untilTop(H5CenterActivity.class, 10000));
        assertEquals(1, host.server.orderNos().size());
    }

    @Test
    public void aPayNoticeFromTheServerShowsTheDialogAndItsButtonsDecide() {
        Host host = new Host();
        host.playingUser();
        // With the pay notice switched on at the server, a pay request shows PayDialogActivity
        // before any order is made.
        host.server.setPayNotice(true);
        host.game().fromGame("1007", ORDER);
        assertTrue(host.untilTop(PayDialogActivity.class, 10000));
        assertTrue(host.shows("取消支付"));
        host.tap("取消支付");
        // Pumping half a second gives any pending request time to run, so an empty order list
        // really means that cancelling made none.
        host.pump(500);
        assertTrue(host.server.orderNos().isEmpty());

        host.game().fromGame("1007", ORDER);
        assertTrue(host.untilTop(PayDialogActivity.class, 10000));
        // The dialog's left button goes on with the payment, which creates one order and opens the
        // pay page.
        host.tap("zw_res3_dialog_pay_real_name_left_but");
        assertTrue(host.untilTop(H5CenterActivity.class, 10000));
        assertEquals(1, host.server.orderNos().size());
    }

    @Test
    public void aPayloadMissingAKeyIsIgnoredAndAServerFailureIsShown() {
        Host host = new Host();
        host.playingUser();
        // Without the rmb key the message is dropped: no order is created and the game stays on
        // top.
        host.game().fromGame("1007", ORDER.replace("\"rmb\":6,", ""));
        host.pump(1500);
        assertTrue(host.server.orderNos().isEmpty());
        assertTrue(host.top() instanceof com.jalneto.mobile.xycq.MainActivity);

        // With the server stopped, the order request fails; a toast reports the network failure
        // and the game stays in front.
        host.server.stop();
        host.game().fromGame("1007", ORDER);
        assertTrue(host.until(() -> host.toasts().contains("网络请求失败"), 10000));
        assertTrue(host.top() instanceof com.jalneto.mobile.xycq.MainActivity);

        // The SDK's caller hears of the failed order too.
        List<String> failures = new ArrayList<>();
        // Calling UnionSDK.pay directly with a PayInfo built here checks that the caller's
        // onFailure gets the same failure message the toast showed.
        com.oblalio.core.common.bean.PayInfo info = new com.oblalio.core.common.bean.PayInfo();
        info.setOut_trade_no("G1002");
        info.setTotal_charge(6);
        info.setAccess_token(com.jalneto.mobile.xycq.SDKUtil.accessToken);
        com.oblalio.core.UnionSDK.getInstance().pay(host.main(), info, new com.oblalio.core.interfaces.UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(String msg) {
                failures.add(msg);
            }
        });
        assertTrue(host.until(() -> failures.contains("网络请求失败"), 10000));
    }
}
