/*
 * Creates server-side payment orders, launches the returned payment page and wraps payment results
 * for the caller. pay() stores the PayInfo and Activity, builds order parameters with
 * getPayParams(), shows a progress dialog and asks PayHttpHelper for an order. On success it
 * records the order number as "doing" in PayOrderStatusDao and opens the URL either as an external
 * intent or through UiAction. init() must run before pay() or isAntiAddiction(), since both read
 * the UnionUserInfo it stores. PayInnerCallback relies on the static Activity that pay() sets,
 * posting results to its UI thread and announcing success to ObserverManager.
 */
package com.oblalio.core.server.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.oblalio.core.action.UiAction;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.db.PayOrderStatusDao;
import com.oblalio.core.httpServer.PayHttpHelper;
import com.oblalio.core.interfaces.IPay;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.observer.EventMessage;
import com.oblalio.core.server.observer.ObserverManager;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.UiUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    private static PayManager mInstance;
    /**
     * Static so the static PayInnerCallback can use it; set by each pay() call and null until
     * then.
     */
    private static Activity mActivity;
    private IPay mIPay;
    private UnionUserInfo mUnionUserInfo;
    private PayInfo mPayInfo;
    /**
     * Holds the order number from the latest successful order response; each new order overwrites
     * it.
     */
    private String payOrderNo = "";

    private PayManager() {

    }

    public static PayManager getInstance() {
        // Created lazily on first call; every later call returns the same instance with its stored
        // state.
        if (mInstance == null) {
            mInstance = new PayManager();
        }
        return mInstance;
    }

    public void init(UnionUserInfo userInfo, PayInfo payInfo) {
        mUnionUserInfo = userInfo;
        mPayInfo = payInfo;
    }

    /**
     * 支付
     *
     * @param context
     * @param payInfo
     * @param appChannel
     * @param unionCallBack
     */
    public void pay(final Context context, PayInfo payInfo, int appChannel, final UnionCallBack unionCallBack) {
        LogUtil.d("PayManager pay, platform is = " + appChannel);
        // Replaces any PayInfo given to init(), since getPayParams() reads this field.
        this.mPayInfo = payInfo;
        mActivity = (Activity) context;
        Map<String, Object> payParams = getPayParams();
        UiUtil.showProgressDialog(context);
        PayHttpHelper.getInstance().requestOrder(payParams, new UnionCallBack<JSONObject>() { //调用支付接口，请求服务器端
            @Override
            public void onSuccess(final JSONObject jsonObject) {
                // Handled on the UI thread because the block hides the dialog, starts an Activity
                // or opens the payment UI.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.hideProgressDialog(mActivity);
                        try {
                            //服务器返回URL地址，启动支付页面
                            String url = jsonObject.getString("h5_pay_url");
                            // If "h5_pay_url" is present but "order_no" is missing, the
                            // JSONException below fires before the order is stored or any page
                            // opens.
                            payOrderNo = jsonObject.getString("order_no");
                            // 存储订单
                            PayOrderStatusDao.getInstance().add(payOrderNo,
                                    "doing",
                                    getUnionUserInfo().getAccess_token());
                            if (url.contains("weixin://")) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    mActivity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    UiUtil.showLongToastOnUiThread(mActivity, "请确认已安装微信");
                                }
                            } else {
                                UiAction uiAction = new UiAction();
                                uiAction.invokePayUI(mActivity, null, null, url);
                            }
                        } catch (JSONException e) {
                            LogUtil.d("server response h5_pay_url is error : " + e.toString());
                            e.printStackTrace();
                            UiUtil.showLongToastOnUiThread(mActivity, "支付失败");
                            unionCallBack.onFailure(e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                UiUtil.hideProgressDialog(mActivity);
                UiUtil.showLongToastOnUiThread(mActivity, msg);
                unionCallBack.onFailure(msg);
            }
        });
    }

    /**
     * Sends the signed user id to the anti-addiction check; the outcome arrives only through
     * unionCallBack, and the method returns true whatever that outcome is. It needs init() to have
     * set the user info, and it signs with putSign rather than putSignAndExtraData.
     */
    public boolean isAntiAddiction(UnionCallBack unionCallBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("user_id", mUnionUserInfo.getUnion_user_id());
        Map<String, Object> signedParams = ServiceInfo.putSign(params);
        PayHttpHelper.getInstance().antiAddictionForPay(signedParams, mUnionUserInfo.getUnion_user_id(), unionCallBack);
        return true;
    }

    public Map<String, Object> getPayParams() {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("access_token", mPayInfo.getAccess_token());
        // The sign covers only the public params and access token, because it is computed before
        // the order map is added.
        params.put("sign", ServiceInfo.getSign(params));
        // A TreeMap keeps order keys sorted by name, so iteration and the logged JSON run from
        // callback_url to total_charge whatever the insertion order.
        Map<String, String> orderParams = new TreeMap<>();
        orderParams.put("out_trade_no", mPayInfo.getOutTradeNo());
        orderParams.put("callback_url", mPayInfo.getAsync_callback_url());
        // Numeric fields become strings through String.valueOf, and pay_type through
        // concatenation, since the map holds only String values.
        orderParams.put("product_amount", String.valueOf(mPayInfo.getProduct_amount()));
        orderParams.put("product_desc", mPayInfo.getProduct_desc());
        orderParams.put("product_id", mPayInfo.getProduct_id());
        orderParams.put("product_name", mPayInfo.getProduct_name());
        orderParams.put("rate", String.valueOf(mPayInfo.getRate()));
        orderParams.put("role_id", mPayInfo.getRole_id());
        orderParams.put("role_name", mPayInfo.getRole_name());
        orderParams.put("total_charge", String.valueOf(mPayInfo.getTotal_charge()));
        orderParams.put("currency_code", mPayInfo.getCurrency_code());
        orderParams.put("server_id", mPayInfo.getServer_id());
        orderParams.put("pay_type", mPayInfo.getPay_type() + "");
        orderParams.put("extend", mPayInfo.getExtend());
        LogUtil.d("orderParams = " + new Gson().toJson(orderParams));
        params.put("order", orderParams);
        return params;
    }

    /**
     * Forwards only when mIPay is set; otherwise the result is dropped.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mIPay != null) {
            mIPay.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public UnionUserInfo getUnionUserInfo() {
        if (mUnionUserInfo == null) {
            UiUtil.showShortToast(mActivity, "setUserInfo is null");
        }
        // Each call writes the current app id and union channel from SdkInfo into the stored user
        // info object itself, so later readers of that object see them too.
        mUnionUserInfo.setUnion_app_id(SdkInfo.getInstance().getAppId());
        mUnionUserInfo.setUnion_channel(SdkInfo.getInstance().getUnionChannel());
        LogUtil.d("getUnionUserInfo " + mUnionUserInfo);
        return mUnionUserInfo;
    }

    public PayInfo getPaymentInfo() {
        return mPayInfo;
    }


    /**
     * Static nested, so it needs no PayManager instance, but it reads the static mActivity that
     * pay() sets.
     */
    public static class PayInnerCallback implements UnionCallBack {
        private UnionCallBack unionCallBack;

        public PayInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onSuccess(Object data) {
            LogUtil.d("PayInnerCallback onSuccess");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The caller always receives null as success data, not the data passed in.
                    unionCallBack.onSuccess(null);
                }
            });
            // Posted right after the success is queued to the UI thread, so observers may run
            // before the caller's callback.
            ObserverManager.getInstance().notifyObservers(new EventMessage(UnionCode.ObserverEvent.ON_PAY_SUCCESS, mActivity));

        }

        @Override
        public void onFailure(final String msg) {
            LogUtil.d("PayInnerCallback onFailure :" + msg);
            // Without an Activity the failure is delivered on the current thread; otherwise it is
            // posted to the UI thread.
            if (mActivity == null) {
                unionCallBack.onFailure(msg);
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unionCallBack.onFailure(msg);
                    }
                });
            }
        }
    }
}
