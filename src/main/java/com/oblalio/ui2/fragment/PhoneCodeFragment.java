/*
 * Phone-and-code input shared by subclasses, which must set view and then call findPhoneCodeViews
 * before requesting or checking anything. requestVerifyCode validates the typed phone, locks the
 * send button, starts the 60-tick countdown and records that a code was asked for;
 * checkPhoneAndCode refuses to pass until that has happened. A failed server request stops the
 * countdown and unlocks the button on the UI thread, and onDestroy cancels the timer so it stops
 * touching the button.
 */
package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;

/**
 * The phone number and SMS code part shared by the bind-phone and forgot-password screens: the
 * views zw_res2_etx_phone, zw_res2_etx_verify_code and zw_res2_btn_get_verify_code, the 60 s
 * resend countdown and the input checks.
 */
public abstract class PhoneCodeFragment extends BaseFragment {

    /**
     * Set in onAttach; findPhoneCodeViews and every toast here read it, so they only work once the
     * fragment is attached.
     */
    protected Context mContext;
    /**
     * Never assigned here: a subclass must inflate its layout into it before findPhoneCodeViews
     * looks up the three views.
     */
    protected View view;
    protected EditText phoneEtx;
    protected EditText verifyCodeEtx;
    protected Button getVerificationCodeBtn;
    /**
     * Only ever set to true, by the first request that passes the phone check, so
     * checkPhoneAndCode skips this step from then on even after a failed request.
     */
    private boolean isVerifyCodeBtnClick = false;

    //获取验证码60秒倒计时
    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            // Whole seconds left, truncated: l = 42300 shows 42.
            getVerificationCodeBtn.setText(l / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Unlocks the button that requestVerifyCode made unclickable.
            getVerificationCodeBtn.setClickable(true);
            getVerificationCodeBtn.setText("重新发送");
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** Finds the phone, code and send-code views in view; call from initVariable. */
    protected void findPhoneCodeViews() {
        phoneEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_phone"));
        verifyCodeEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_verify_code"));
        getVerificationCodeBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_get_verify_code"));
    }

    /** Asks the server to text a code for scene to the phone typed in. */
    protected void requestVerifyCode(String scene) {
        String phone = phoneEtx.getText().toString();
        if (!ValidatorUtil.validatePhoneNum(phone)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
            return;
        }
        // Locked before the request goes out, so taps during the countdown start no second
        // request.
        getVerificationCodeBtn.setClickable(false);
        countDownTimer.start();
        isVerifyCodeBtnClick = true;
        final Activity activity = getActivity();
        new AccountManager().requestVerifyCode(phone, scene, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(String msg) {
                UiUtil.showShortToastOnUiThread(activity, msg);
                // The callback may run off the UI thread, so the timer and button changes are
                // posted to it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownTimer.cancel();
                        getVerificationCodeBtn.setClickable(true);
                        getVerificationCodeBtn.setText("重新发送");
                    }
                });
            }
        });
    }

    /** Phone format, then a code asked for, then a code entered; the first failure toasts. */
    protected boolean checkPhoneAndCode() {
        // Checks run in a fixed order and only the first failure toasts: a bad phone hides the
        // missing-code messages.
        if (!ValidatorUtil.validatePhoneNum(phoneEtx.getText().toString())) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
        } else if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(mContext, "请先获取验证码～");
        } else if (TextUtils.isEmpty(verifyCodeEtx.getText().toString())) {
            UiUtil.showShortToast(mContext, "请输入验证码～");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Cancelled so a pending tick or finish does not write to the button after the fragment is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
