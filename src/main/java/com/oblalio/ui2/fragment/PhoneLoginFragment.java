/*
 * Builds a phone-number login screen where the user requests an SMS verification code and then
 * signs in with it. The views are looked up by resource name once the layout is inflated. The
 * agreement checkbox and the privacy links are set from the SDK's user privacy config, or from one
 * default link when that config is absent. Requesting a code validates the number, locks the
 * button behind a 60-second countdown and asks AccountManager for a "user_login" code; if that
 * request fails, the countdown stops and the button unlocks. Login needs the agreement checked, a
 * code requested and a code typed, and its result goes unchanged to the callback owned by the
 * hosting FragmentContainerActivity.
 */
package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.invoke.InvokeUi;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.Privacy;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui2.activity.PrivateProtocolActivity;
import com.oblalio.ui3.activity.FragmentContainerActivity;

import java.util.List;

/**
 * 手机登录
 * */
public class PhoneLoginFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Host context saved in onAttach, which Android calls before onCreateView, so the resource
     * lookups, toasts and intents below can use it; the failure path also casts it to Activity.
     */
    private Context mContext;
    private View view;
    private EditText accountEtx;
    private EditText verifyCodeEtx;
    private Button loginBtn;
    private CheckBox agreementChk;
    private LinearLayout llForgetPassword, llPhoneRegister;
    private Button getVerificationCodeBtn;
    /**
     * Becomes true once a code request has been sent, and login() refuses to proceed until it is
     * set.
     */
    private boolean isVerifyCodeBtnClick = false;
    private String account;
    private LinearLayout otherBottomLayout, privateListLayout;

    /**
     * Callback taken from the hosting activity; both the success and the failure of the login
     * request are forwarded to it.
     */
    private UnionCallBack<LoginResponse> mUnionCallBack;
    private AccountManager mAccountManager;
    //获取验证码60秒倒计时 Timer
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            //每隔1秒执行该回调
            getVerificationCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            //结束时执行该回调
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is found by its name at runtime through UIManager rather than through a
        // generated R constant.
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_phone_login"), container, false);
        return view;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initVariable() {
        // This needs the view inflated in onCreateView, so it only works once onCreateView has
        // returned.
        accountEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_phone"));
        verifyCodeEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_verify_code"));
        loginBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_login"));
        agreementChk = view.findViewById(UIManager.getID(mContext, "zw_res2_chk_agreement"));
        llForgetPassword = view.findViewById(UIManager.getID(mContext, "zw_res2_ll_forget_pwd"));
        llPhoneRegister = view.findViewById(UIManager.getID(mContext, "zw_res2_ll_phone_register"));
        getVerificationCodeBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_get_verify_code"));
        otherBottomLayout = view.findViewById(UIManager.getID(mContext, "zw_res2_other_bottom_layout"));

        mAccountManager = new AccountManager();
        // The host must be a FragmentContainerActivity, otherwise this cast throws
        // ClassCastException.
        mUnionCallBack = ((FragmentContainerActivity) getActivity()).getUnionCallBack();

        privateListLayout = view.findViewById(UIManager.getID(mContext, "zw_res2_chk_listview"));
        // A tap anywhere on the bottom layout flips the agreement checkbox, so the user can toggle
        // it without hitting the box itself.
        otherBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("OnyKeyRegister", "true");
                agreementChk.setChecked(!agreementChk.isChecked());
            }
        });


        boolean savedAgreement = PreferenceUtil.getBoolean(agreementChk.getContext(), "agreementChk");

        if (UnionSDK.getInstance().userPrivacyConfig != null){
            final boolean checked;
            if (UnionSDK.getInstance().userPrivacyConfig.isCheckedRemember()){
                // With remember on, the two flags are ORed: a saved true with a config false still
                // gives a checked box. With remember off, the saved value is ignored.
                checked = savedAgreement | UnionSDK.getInstance().userPrivacyConfig.isChecked();
            }else {
                checked = UnionSDK.getInstance().userPrivacyConfig.isChecked();
            }

            agreementChk.setChecked(checked);
            final List<Privacy> privacyList = UnionSDK.getInstance().userPrivacyConfig.getPrivacyList();
            // Adds one small clickable TextView per privacy entry; each opens
            // PrivateProtocolActivity with that entry's own URL in the "url" extra.
            for (int i = 0; i < privacyList.size(); i++) {
                final Privacy privacy = privacyList.get(i);
                TextView textView = new TextView(mContext);
                textView.setTextSize(10);
                textView.setText(privacy.getText());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PrivateProtocolActivity.class);
                        intent.putExtra("url", privacy.getUrl());
                        mContext.startActivity(intent);
                    }
                });
                privateListLayout.addView(textView);
            }
        }else {
            // Without a privacy config the box starts checked, and a single default link is shown
            // in place of the list.
            agreementChk.setChecked(true);
            TextView textView = new TextView(mContext);
            textView.setTextSize(10);
            textView.setText("你已同意用户隐私等相关协议");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PrivateProtocolActivity.class);
                    intent.putExtra("url", "https://privacy.example/sdkh5/privacy/userPrivacy");
                    mContext.startActivity(intent);
                }
            });
            privateListLayout.addView(textView);
        }
    }

    @Override
    protected void initListener() {
        // The fragment itself handles these four clicks; onClick tells them apart by view ID.
        loginBtn.setOnClickListener(this);
        llForgetPassword.setOnClickListener(this);
        llPhoneRegister.setOnClickListener(this);
        getVerificationCodeBtn.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        final int id = v.getId();
        // If the agreement is unchecked, the login request is not sent; the checkbox is animated
        // and a toast explains why.
        if (id == loginBtn.getId()) {
            if (agreementChk.isChecked()) {
                //登录游戏
                login();
            } else {
                FragmentContainerActivity.addAgreementChkAnimator(agreementChk);
                UiUtil.showShortToast(mContext, "必须同意用户协议哦～");
            }
        } else if (id == llForgetPassword.getId()) {
            //忘记密码
            InvokeUi.invokeFragmentCommonContainer(getActivity(), UnionCode.FragmentType.FRAGMENT_RES2_FORGET_PWD);
        } else if (id == llPhoneRegister.getId()) {
            //注册账号
            InvokeUi.invokeFragmentCommonContainer(getActivity(), UnionCode.FragmentType.FRAGMENT_RES2_PHONE_REGISTER,
                    UnionCode.FragmentType.FRAGMENT_RES2_PHONE_REGISTER);
        } else if (id == getVerificationCodeBtn.getId()) {
            //获取验证码
            requestVerifyCode();
        }
    }

    /**
     * 获取验证码
     * **/
    private void requestVerifyCode() {

        final String tel = accountEtx.getText().toString();
        if (!ValidatorUtil.validatePhoneNum(tel)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
        } else {
            // The button is locked before the request so that repeated taps cannot restart the
            // countdown; onFinish or the failure handler unlocks it again.
            getVerificationCodeBtn.setClickable(false);
            countDownTimer.start();
            isVerifyCodeBtnClick = true;
            // Success needs no action because the countdown is already running; only failure
            // changes the UI.
            mAccountManager.requestVerifyCode(tel, "user_login",
                    new UnionCallBack() {

                        @Override
                        public void onSuccess(Object data) {
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            // The failure work is posted to the UI thread because it touches the
                            // timer and the button. The countdown is cancelled so that a later
                            // onTick cannot overwrite the resend label.
                            UiUtil.showShortToastOnUiThread(getActivity(), errorMsg);
                            ((Activity) mContext).runOnUiThread(new Runnable() {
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
    }

    private void login() {
        account = accountEtx.getText().toString();
        String verifyCode = verifyCodeEtx.getText().toString();
        // The checks run in this order: number format, whether a code was requested, then whether
        // the code field is empty. The first check that fails shows its toast and stops the login.
        if (!ValidatorUtil.validatePhoneNum(account)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
        } else if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(mContext, "请先获取验证码～");
        } else if (TextUtils.isEmpty(verifyCode)) {
            UiUtil.showShortToast(mContext, "请输入验证码～");
        } else {
            // The login sends only the phone number and the verification code, using login type
            // UNION.
            UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(account);
            userInfo.setVerifyCode(verifyCode);

            // The progress dialog is shown before the asynchronous request starts.
            UiUtil.showProgressDialog(getActivity());
            mAccountManager.login(getActivity(), userInfo, UnionCode.LoginType.UNION,
                    new UnionCallBack<LoginResponse>() {
                        @Override
                        public void onSuccess(LoginResponse response) {
                            mUnionCallBack.onSuccess(response);

                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            mUnionCallBack.onFailure(errorMsg);
                        }
                    });
        }
    }

    /**
     * Before the view exists, only the field is updated. Once the view exists, the number is also
     * written into the input and the cursor is placed after its last character.
     */
    public void setAccount(String account) {
        this.account = account;
        if (accountEtx != null) {
            accountEtx.setText(account);
            accountEtx.setSelection(account.length());
        }
    }

    @Override
    public void onDestroy() {
        // The countdown holds this fragment's button; it stops with the screen.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
