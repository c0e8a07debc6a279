/*
 * Runs phone-number registration inside a host activity, with a phone field, a password field, an
 * SMS verification-code field and an agreement checkbox above a list of policy links. initVariable
 * binds the widgets and builds the policy links, and initListener sends both buttons to onClick,
 * which calls requestVerifyCode or register. After a successful registration the same details are
 * used to log in. The login callback then either opens a member screen, whose result comes back
 * through onActivityResult, or reports success to the SDK login callback and finishes the host
 * activity. register refuses to submit until requestVerifyCode has been called with a valid
 * number.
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
import com.oblalio.core.status.SDKMemberInfo;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.StringUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui2.activity.PrivateProtocolActivity;

import java.util.List;

/**
 * 手机号注册页面
 */
public class PhoneRegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The inflated root from onCreateView; initVariable looks up every widget through it, so
     * initVariable depends on onCreateView having already run.
     */
    private View view;
    private Button registerBtn;
    private Button getVerificationCodeBtn;
    private CheckBox agreementChk;
    private EditText accountEtx, passwordEtx, verifyCodeEtx;
    private AccountManager mAccountManager;
    /**
     * Set to true on the first code request that passes phone validation, and not cleared anywhere
     * in this class, so register only checks that a code was requested at some point, not that one
     * arrived.
     */
    private boolean isVerifyCodeBtnClick = false;
    /**
     * Captured in onAttach and used for resource lookups, toasts and starting activities; the
     * callbacks cast it to Activity, so the host must be an Activity.
     */
    private Context mContext;
    private LinearLayout  privateListLayout,otherBottomLayout;

    /**
     * A 60-second countdown that ticks every second. The label uses integer division, so 45,300 ms
     * left shows 45 followed by the resend suffix.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getVerificationCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Restoring clickability lets requestVerifyCode run again; requestVerifyCode disables
            // it so taps during the countdown start no new requests.
            getVerificationCodeBtn.setClickable(true);
            getVerificationCodeBtn.setText("重新发送");
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because onCreateView needs it to resolve the layout, and it runs after
        // onAttach.
        this.mContext = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is looked up by resource name at runtime instead of through a generated R
        // constant.
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_phone_register"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        accountEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_phone"));
        passwordEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_pwd"));
        agreementChk = view.findViewById(UIManager.getID(mContext, "zw_res2_chk_agreement"));
        registerBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_reg"));
        verifyCodeEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_verify_code"));
        getVerificationCodeBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_get_verify_code"));

        if (UnionSDK.getInstance().userPrivacyConfig != null) {
            agreementChk.setChecked(UnionSDK.getInstance().userPrivacyConfig.isChecked());
        }
        privateListLayout = view.findViewById(UIManager.getID(mContext,"zw_res2_chk_listview"));

        otherBottomLayout = view.findViewById(UIManager.getID(mContext,"zw_res2_other_bottom_layout"));
        // Tapping the bottom area flips the checkbox, so it works as a larger touch target for the
        // agreement.
        otherBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("OnyKeyRegister","true");
                agreementChk.setChecked(!agreementChk.isChecked());
            }
        });

        mAccountManager = new AccountManager();
        boolean agreementFlag = PreferenceUtil.getBoolean(agreementChk.getContext(), "agreementChk");
        if (UnionSDK.getInstance().userPrivacyConfig != null) {
            if (UnionSDK.getInstance().userPrivacyConfig.isCheckedRemember()) {
                // When remember is enabled, the box is ticked if either the saved flag or the
                // config default is true. For example, saved false and config true gives ticked.
                // The non-short-circuit | gives the same result as || for these two booleans.
                agreementChk.setChecked(agreementFlag | UnionSDK.getInstance().userPrivacyConfig.isChecked());
            } else {
                agreementChk.setChecked(UnionSDK.getInstance().userPrivacyConfig.isChecked());
            }

            //设置协议LinearLayout
            List<Privacy> privacyList = UnionSDK.getInstance().userPrivacyConfig.getPrivacyList();
            // Adds one small TextView per policy entry. Each one opens PrivateProtocolActivity
            // with that entry's URL under the "url" extra.
            for (int i=0 ; i<privacyList.size(); i++) {
                // Declared inside the loop, so each click listener captures its own entry rather
                // than the last one.
                Privacy privacy = privacyList.get(i);
                TextView privateTextView = new TextView(mContext);
                privateTextView.setTextSize(10);
                privateTextView.setText(privacy.getText());

                privateTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, PrivateProtocolActivity.class);
                        intent.putExtra("url",privacy.getUrl());
                        mContext.startActivity(intent);

                    }
                });

                privateListLayout.addView(privateTextView);
            }
        } else {
            // With no privacy config, the agreement is pre-ticked and a single fixed policy link
            // is shown instead of the list.
            agreementChk.setChecked(true);
            TextView privateTextView = new TextView(mContext);
            privateTextView.setTextSize(10);
            privateTextView.setText("你已同意用户隐私等相关协议");

            privateTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PrivateProtocolActivity.class);
                    intent.putExtra("url", "https://cdn-fe.example/sdkh5/privacy/userPrivacy");
                    mContext.startActivity(intent);
                }
            });

            privateListLayout.addView(privateTextView);
        }

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        // Only these two buttons go through onClick; the bottom layout and the policy links have
        // their own listeners.
        registerBtn.setOnClickListener(this);
        getVerificationCodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Dispatches by comparing view ids, so any other view routed here is ignored.
        if (id == registerBtn.getId()) {
            register();
        } else if (id == getVerificationCodeBtn.getId()) {
            requestVerifyCode();
        }
    }

    private void requestVerifyCode() {
        String phone = accountEtx.getText().toString();
        // Validating before disabling the button leaves it usable when the number is wrong.
        if (!ValidatorUtil.validatePhoneNum(phone)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
            return;
        }
        getVerificationCodeBtn.setClickable(false);
        countDownTimer.start();

        /***开始请求验证码*/
        isVerifyCodeBtnClick = true;
        // onSuccess does nothing, so the countdown keeps running until it finishes on its own.
        mAccountManager.requestVerifyCode(phone, "user_register", new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(String msg) {
                // The failure may arrive off the main thread, so widget updates are posted to the
                // UI thread. Cancelling stops the countdown before onFinish, so the button is
                // reset here directly.
                UiUtil.showShortToastOnUiThread(getActivity(), msg);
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

    private void register() {
        // The checks run in a fixed order: agreement, Chinese characters in the password, phone
        // number, code requested, code entered, password length. The first one that fails shows
        // its toast and returns. For example, a short password with an empty code reports the
        // missing code first.
        if (agreementChk.isChecked()) {
            String phone = accountEtx.getText().toString();
            String pwd = passwordEtx.getText().toString();
            String verifyCode = verifyCodeEtx.getText().toString();
            if (StringUtil.isContainsZH(pwd)) {
                UiUtil.showShortToast(mContext, "密码不能包含中文字符～");
                return;
            }
            if (!ValidatorUtil.validatePhoneNum(phone)) {
                UiUtil.showShortToast(mContext, "手机号码不正确～");
                return;
            }

            if (!isVerifyCodeBtnClick) {
                UiUtil.showShortToast(mContext, "请先获取验证码～");
                return;
            }

            if (TextUtils.isEmpty(verifyCode)) {
                UiUtil.showShortToast(mContext, "请输入验证码～");
                return;
            }
            if (!ValidatorUtil.validatePassword(pwd)) {
                UiUtil.showShortToast(mContext, "密码不能少于6位哦～");
                return;
            }
            // The phone number serves as both the telephone field and the account name, and the
            // same object is reused for the login that follows.
            final UserInfo userInfo = new UserInfo();
            userInfo.setTelNum(phone);
            userInfo.setUserAccount(phone);
            userInfo.setPassword(pwd);
            userInfo.setVerifyCode(verifyCode);
            // Both register callbacks hide this dialog before doing anything else.
            UiUtil.showProgressDialog(getActivity());
            mAccountManager.registerByPhone(userInfo, new UnionCallBack() {
                @Override
                public void onSuccess(Object data) {
                    UiUtil.hideProgressDialog(mContext);
                    // A successful registration goes straight into a UNION-type login with the
                    // same credentials, and the result is handled by loginResponseUnionCallBack.
                    mAccountManager.login(mContext, userInfo, UnionCode.LoginType.UNION, loginResponseUnionCallBack);
                }

                @Override
                public void onFailure(String msg) {
                    UiUtil.hideProgressDialog(mContext);
                    UiUtil.showShortToastOnUiThread(mContext, msg);
                }
            });
        } else {
            UiUtil.showShortToast(mContext, "必须同意用户协议哦～");
        }
    }



    /**
     * Handles the login started after registration; it is created when the fragment is
     * constructed.
     */
    private UnionCallBack<LoginResponse> loginResponseUnionCallBack = new UnionCallBack<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse response) {
            // In member mode, the account and token are copied into the static SDKMemberInfo
            // fields before the member screen opens. The last argument, 1, matches the requestCode
            // that onActivityResult accepts.
            if (SDKMemberInfo.useMember) {
                SDKMemberInfo.account = response.getUnionUserAccount();
                SDKMemberInfo.accessToken = response.getAccessToken();
                InvokeUi.invokeMemberActivity((Activity) mContext, UnionCode.ListViewType.LISTVIEW_RES_ACCOUNT_LOGIN, SDKMemberInfo.accessToken, 1);
            } else {
                // The SDK-wide login callback is told of success before the host activity is
                // closed with RESULT_OK.
                UnionSDK.sLoginInnerCallback.onSuccess(response);
                // mContext, not getActivity(): the user may have left this screen by now.
                final Activity activity = (Activity) mContext;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                });
            }
        }

        @Override
        public void onFailure(String message) {
            // The failure is only forwarded to the SDK callback; this screen stays open.
            UnionSDK.sLoginInnerCallback.onFailure(message);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("PhoneRegisterFragment: "+requestCode+"-----"+resultCode+"-----"+data);
        // Only a RESULT_OK return with requestCode 1 is handled. The authorize code and account
        // are read from the returned extras into a fresh LoginResponse, which is reported as a
        // successful login.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            /**登录  */
            final LoginResponse response = new LoginResponse();
            response.setAuthorizeCode(data.getStringExtra("authorize_code"));
            response.setUnionUserAccount(data.getStringExtra("union_user_account"));
            UnionSDK.sLoginInnerCallback.onSuccess(response);
            final Activity activity = getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        // The countdown holds this fragment's button; it stops with the screen.
        countDownTimer.cancel();
        // The timer is cancelled before the base teardown, so no later tick or onFinish touches
        // the button.
        super.onDestroy();
    }
}
