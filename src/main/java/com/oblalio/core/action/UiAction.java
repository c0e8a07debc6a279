package com.oblalio.core.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.server.pay.PayManager;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.ui2.activity.PayDialogActivity;
import com.oblalio.ui3.activity.H5CenterActivity;
import com.sdk.invoke.InvokeUi;

/**
 * Opens the SDK's screens for LogicAction and PayManager. May be called from network or timer
 * threads: dialogs are posted to the UI thread, activity starts run directly.
 */
public class UiAction {

    /** FragmentType of the quick login with the last account (LoginFragment). */
    private static final int TYPE_LOGIN = 15;
    /** FragmentType of the bind-phone screen. */
    private static final int TYPE_BIND_PHONE = 14;

    public UiAction() {
    }

    /** 隐私协议 */
    public void invokeRelevantPolicy(Context context) {
        InvokeUi.invokeRelevantPolicyActivity(context, 18);
    }

    /** 登录界面: quick login when a last account is stored, else the tabbed login window. */
    public void invokeLoginUI(Context context) {
        String cur = UserDao.getInstance().findPassword("cur");
        if (!TextUtils.isEmpty(cur)) {
            InvokeUi.startActivity(context, InvokeUi.commonContainerIntent(context, TYPE_LOGIN));
        } else {
            new InvokeUi().invokeMain(context, null);
        }
    }

    /** 防沉迷提示: payment is blocked; a plain notice, nothing is called back. */
    public void invokeAntiAddictionDialog(final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("根据防沉迷规定，您当前暂时无法充值。")
                        .setPositiveButton("确定", null)
                        .create().show();
            }
        });
    }

    /**
     * 支付界面: with a PayInfo the order is requested (PayManager then opens the returned page);
     * with only a url that page is shown (weixin:// goes to the system).
     */
    public void invokePayUI(Context context, UnionUserInfo unionUserInfo, PayInfo payInfo, String url) {
        if (payInfo != null) {
            PayManager.getInstance().pay(context, payInfo, 1, UnionSDK.sPayInnerCallback);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogUtil.d("invokePayUI: no PayInfo and no url");
            return;
        }
        if (url.contains("weixin://")) {
            try {
                InvokeUi.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                LogUtil.d("invokePayUI: " + e);
            }
        } else {
            Intent intent = new Intent(context, H5CenterActivity.class);
            intent.putExtra("url", url);
            InvokeUi.startActivity(context, intent);
        }
    }

    /** 实名认证 (login): the back arrow goes on to the bind-phone check. */
    public void invokeRealNameUI(Context context, RealNameBean realNameBean, UserInfo userInfo) {
        new InvokeUi().invokeRealName(context, realNameBean, 17, userInfo, null, null);
    }

    /** 实名认证 (pay): payment continues after a successful bind. */
    public void invokeRealNameUIForPay(Context context, RealNameBean realNameBean, UserInfo userInfo,
                                       UnionUserInfo unionUserInfo, PayInfo payInfo) {
        new InvokeUi().invokeRealName(context, realNameBean, 18, userInfo, unionUserInfo, payInfo);
    }

    /** 支付提示弹窗: PayDialogActivity rebuilds the bean from the four separate extras. */
    public void invokePayDialog(Context context, RealNameBean realNameBean, UnionUserInfo unionUserInfo, PayInfo payInfo) {
        Intent intent = new Intent(context, PayDialogActivity.class);
        intent.putExtra("real_name_MSG", realNameBean.getMsg());
        intent.putExtra("real_name_cancel", realNameBean.isCanCancel());
        intent.putExtra("real_name_pay", realNameBean.isCanPay());
        intent.putExtra("is_real_name", realNameBean.isRealName());
        intent.putExtra("UnionUserInfo", unionUserInfo);
        intent.putExtra("PayInfo", payInfo);
        InvokeUi.startActivity(context, intent);
    }

    /** 绑定手机 */
    public void invokeBindPhoneUI(Context context, String token, String uid) {
        Intent intent = InvokeUi.commonContainerIntent(context, TYPE_BIND_PHONE);
        intent.putExtra("access_token", token);
        intent.putExtra("user_id", uid);
        InvokeUi.startActivity(context, intent);
    }

    /** 退出确认: answers UnionSDK.sExitInnerCallback. */
    public void invokeExitUI(final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("确定要退出游戏吗？")
                        .setCancelable(false)
                        .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (UnionSDK.sExitInnerCallback != null) {
                                    UnionSDK.sExitInnerCallback.onContinueGame();
                                }
                            }
                        })
                        .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (UnionSDK.sExitInnerCallback != null) {
                                    UnionSDK.sExitInnerCallback.onExitGame();
                                }
                            }
                        })
                        .create().show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
