package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.StringUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui3.activity.FragmentContainerActivity;

/**
 * 忘记密码 (FragmentType 16): phone, verify code and a new password. On success the account login
 * tab (FragmentType 8) is brought back with the account filled in.
 */
public class ForgetPasswordFragment extends BaseFragment {

    private Context mContext;
    private View view;
    private EditText phoneEtx;
    private EditText verifyCodeEtx;
    private EditText passwordEtx;
    private Button getVerificationCodeBtn;
    private Button sureBtn;
    private boolean isVerifyCodeBtnClick = false;

    //获取验证码60秒倒计时
    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            getVerificationCodeBtn.setText(l / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            getVerificationCodeBtn.setClickable(true);
            getVerificationCodeBtn.setText("重新发送");
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_forget_pwd"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        phoneEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_phone"));
        verifyCodeEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_verify_code"));
        passwordEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_pwd"));
        getVerificationCodeBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_get_verify_code"));
        sureBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_sure"));
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        getVerificationCodeBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == getVerificationCodeBtn.getId()) {
            requestVerifyCode();
        } else if (id == sureBtn.getId()) {
            resetPassword();
        }
    }

    private void requestVerifyCode() {
        String phone = phoneEtx.getText().toString();
        if (!ValidatorUtil.validatePhoneNum(phone)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
            return;
        }
        getVerificationCodeBtn.setClickable(false);
        countDownTimer.start();
        isVerifyCodeBtnClick = true;
        final Activity activity = getActivity();
        new AccountManager().requestVerifyCode(phone, "forgot_password", new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(String msg) {
                UiUtil.showShortToastOnUiThread(activity, msg);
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

    private void resetPassword() {
        String phone = phoneEtx.getText().toString();
        String verifyCode = verifyCodeEtx.getText().toString();
        String pwd = passwordEtx.getText().toString();
        if (!ValidatorUtil.validatePhoneNum(phone)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
        } else if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(mContext, "请先获取验证码～");
        } else if (TextUtils.isEmpty(verifyCode)) {
            UiUtil.showShortToast(mContext, "请输入验证码～");
        } else if (StringUtil.isContainsZH(pwd)) {
            UiUtil.showShortToast(mContext, "密码不能包含中文字符～");
        } else if (!ValidatorUtil.validatePassword(pwd)) {
            UiUtil.showShortToast(mContext, "密码不能少于6位哦～");
        } else {
            final Activity activity = getActivity();
            UiUtil.showProgressDialog(activity);
            new AccountManager().forgetPassword(phone, verifyCode, pwd, new UnionCallBack<String>() {
                @Override
                public void onSuccess(final String account) {
                    UiUtil.hideProgressDialog(activity);
                    UiUtil.showShortToastOnUiThread(activity, "密码已重置");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Back to the account login tab; an open login window gets it via onNewIntent.
                            Intent intent = new Intent(activity, FragmentContainerActivity.class);
                            intent.putExtra("FragmentType", 8);
                            intent.putExtra("account", account == null ? "" : account);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    UiUtil.hideProgressDialog(activity);
                    UiUtil.showShortToastOnUiThread(activity, msg);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }
}
