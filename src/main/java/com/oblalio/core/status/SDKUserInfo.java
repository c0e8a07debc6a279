/*
 * Reports activation, registration, login and pay events to a tracking server. Each upload method
 * passes an action name, order number and amount to otherSDKUp. otherSDKUp signs the public params
 * together with the current user's access token, then adds device extras and the event details.
 * uploadLoginInfo also starts pay-order polling when none is running. PayOrderInfo later calls
 * uploadPayInfo once an order is confirmed as paid.
 */
package com.oblalio.core.status;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.DeviceInfo;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.HttpUtil;
import com.oblalio.core.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SDKUserInfo implements IUploadToSDKInfo {
    public static double gameRate = 1;//游戏比列
    public static String userId;
    public static int payCoin;
    public static String payUrl = "https://h5.game-sdk.example/pay/";

    private static void otherSDKUp(String action, String orderNo, int totalCharge){
        UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();

        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        // With no logged-in user, or a user with no token, an empty string is sent rather than
        // null.
        String accessToken = (userInfo == null || userInfo.getAccess_token() == null) ? "": userInfo.getAccess_token();
        params.put("access_token", accessToken);
        // Signing happens before extra is added, so the event details are not covered by the sign.
        params = ServiceInfo.putSign(params);

        HashMap<String, Object> extraInfo = DeviceInfo.getInstance().getExtraData();
        extraInfo.put("os_type", 1);
        extraInfo.put("sdk", "jrtt");
        extraInfo.put("other_sdk_version", "5.3.0");
        extraInfo.put("action", action);
        extraInfo.put("order_no", orderNo);
        extraInfo.put("total_charge", totalCharge);
        params.put("extra", extraInfo);

        // Sent once and not retried; a failure is only logged as a warning.
        HttpUtil.getInstance().post("https://api.game-sdk.example/trackapi/othersdk", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                LogUtil.d("server response message : " + response.body().string());
            }
        });
    }

    public static String getSDKParameter() {
        return SdkInfo.getInstance().getTTId();
    }


    @Override
    public void uploadPayInfo(String orderNo, int totalFee) { otherSDKUp("pay", orderNo, totalFee/100); }

    @Override
    public void uploadLoginInfo(String loginTime) {
        //开始计时任务
        if (!PayOrderInfo.getIsRunTimer()) {
            UnionSDK.getInstance().payOrderInfo = new PayOrderInfo();
            UnionSDK.getInstance().payOrderInfo.startTimerPayOrderCheck();
        }
        otherSDKUp("login", "", 0);
    }

    @Override
    public void uploadRegisterInfo(String registerTime) {
        otherSDKUp("register", "", 0);
    }

    @Override
    public void uploadActivateInfo() {
        otherSDKUp("activate", "", 0);
    }

}
