/*
 * Polls the server for the status of pay orders kept in PayOrderStatusDao. startTimerPayOrderCheck
 * schedules a timer that loads every stored order on each run and passes it to checkPay. checkPay
 * waits, posts a signed request, and lets the asynchronous response decide the order's fate: it is
 * deleted and reported through uploadPayInfo, deleted silently, or kept for the next run. The
 * static isRunTimer flag keeps a second timer from starting across instances, and closeTimer
 * cancels the timer and clears that flag.
 */
package com.oblalio.core.status;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.DeviceInfo;
import com.oblalio.core.common.bean.PayOrderStatus;
import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.db.PayOrderStatusDao;
import com.oblalio.core.utils.HttpUtil;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.log.JLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderInfo {

    /**
     * Static, so one flag covers every instance. Once it is true, startTimerPayOrderCheck returns
     * without scheduling a second timer; closeTimer clears it.
     */
    private static boolean isRunTimer = false;
    private static HashSet<String> oldOrderSet;
    private Timer timer;
    private static int WHAT = 8193;
    /**
     * Seconds that each checkPay sleeps before posting; it starts at 3. A "doing" response
     * replaces it with next_time, and the new value then applies to every later check made by this
     * instance, not only to that order.
     */
    private long time = 3;

    public static boolean getIsRunTimer() {
        return isRunTimer;
    }

    public void startTimerPayOrderCheck() {
        if (isRunTimer) return;
        isRunTimer = true;
        timer = new Timer();
        // Timer runs every task on one thread, so the checks in one run happen one after another,
        // each after its own sleep. Example: two orders at 3 s each take 6 s, more than the 3000
        // ms period, so fixed-rate scheduling runs the late executions in quick succession.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                List<PayOrderStatus> list = PayOrderStatusDao.getInstance().findAll();
                for (int i = 0; i < list.size(); i++) {
                    LogUtil.d("开始提交订单" + list.get(i).getOrder_no());
                    checkPay(list.get(i));
                }
            }
        }, 1000, 3000);
    }

    private void checkPay(final PayOrderStatus payOrderStatus) {
        // The lock is held only while sleeping and queuing the post; the response arrives later in
        // the callback, outside the lock.
        synchronized (this){
            try {
                Thread.sleep(time * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Map<String, Object> map = ServiceInfo.getServerPublicParams();
            map.put("access_token", payOrderStatus.getAccount_token());
            // The sign is computed before extra is added, so it covers the public params and
            // access_token only.
            String sign = ServiceInfo.getSign(map);
            map.put("sign", sign);

            HashMap<String, Object> extraInfo = DeviceInfo.getInstance().getExtraData();
            extraInfo.put("out_trade_no", payOrderStatus.getOrder_no());
            map.put("extra", extraInfo);

            HttpUtil.getInstance().post("https://api.game-sdk.example/payapi/check_order?v=3", map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed request only logs, and the order stays stored, so the next timer
                    // run checks it again.
                    JLog.v("check_pay", call.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    JLog.v("check_pay", res);
                    try {
                        JSONObject json = new JSONObject(res);
                        // data is read as a string and parsed again. A missing key or malformed
                        // body throws JSONException, which is caught below, and the order stays
                        // stored.
                        JSONObject data = new JSONObject(json.getString("data"));
                        String status = data.getString("status");
                        // The status is parsed before the HTTP code is checked; a non-200 response
                        // changes nothing. Any status other than payed, doing or close also leaves
                        // the order as it is.
                        if (response.code() == 200) {
                            if (status.equals("payed")) {
                                String orderNo = data.getString("order_no");
                                int totalFee = data.getInt("total_fee");
                                boolean upStatus = data.optBoolean("up_status");
                                JLog.v("check_pay", "success");
                                // With upStatus false the order stays stored and is checked again
                                // on a later run.
                                if (upStatus) {
                                    PayOrderStatusDao.getInstance().delete(orderNo);
                                    UnionSDK.getInstance().sdkUserInfo.uploadPayInfo(orderNo, totalFee);
                                }
                            } else if (status.equals("doing")) {
                                // next_time is taken as seconds, matching the time * 1000 sleep in
                                // checkPay.
                                time = data.getLong("next_time");
                                JLog.v("check_pay", "paying:" + time);
                            } else if (status.equals("close")) {
                                JLog.v("check_pay", "faild");
                                // A closed order is removed without calling uploadPayInfo.
                                String orderNo = data.getString("order_no");
                               PayOrderStatusDao.getInstance().delete(orderNo);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 关闭计时器
     */
    public void closeTimer() {
        // Does nothing to the timer once it is closed; the next login starts polling again.
        if (timer != null) timer.cancel();
        timer = null;
        isRunTimer = false;
    }

}
