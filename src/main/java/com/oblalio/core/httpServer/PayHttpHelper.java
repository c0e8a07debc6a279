/*
 * Sends the order and payment anti-addiction requests through AccountHttpHelper.post, so the same
 * envelope check, parse-failure handling and callback thread apply here. No state is kept beyond
 * the singleton.
 */
package com.oblalio.core.httpServer;

import com.oblalio.core.common.constants.Url;
import com.oblalio.core.interfaces.UnionCallBack;

import org.json.JSONObject;

import java.util.Map;

/**
 * 支付相关接口：下单、支付防沉迷检查。Callbacks run on the OkHttp worker thread.
 */
public class PayHttpHelper {

    private static PayHttpHelper sInstance;

    private PayHttpHelper() {
    }

    public static synchronized PayHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PayHttpHelper();
        }
        return sInstance;
    }

    /** 申请订单：delivers data {"order_no","h5_pay_url"} */
    public void requestOrder(Map<String, Object> params, UnionCallBack<JSONObject> cb) {
        // Passing data as the parser delivers the envelope's data object, or an empty JSONObject
        // when the server sends none.
        AccountHttpHelper.post(Url.REQUEST_ORDER, params, cb, AccountHttpHelper::data);
    }

    /** 支付防沉迷检查：delivers a Boolean (true = show the anti-addiction notice) */
    @SuppressWarnings("unchecked")
    public void antiAddictionForPay(Map<String, Object> params, String userId, UnionCallBack cb) {
        // userId is formatted into the URL. The raw callback is cast without a check, so it must
        // accept a Boolean. A missing anti_addiction flag counts as false.
        AccountHttpHelper.post(String.format(Url.ANTI_ADDICTION_FOR_PAY, userId), params,
                (UnionCallBack<Boolean>) cb,
                root -> AccountHttpHelper.data(root).optBoolean("anti_addiction", false));
    }
}
