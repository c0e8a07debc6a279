/*
 * Builds the account registration screen and, after registration succeeds, logs the new account in
 * and reports the outcome to UnionSDK.sLoginInnerCallback. initVariable needs the view from
 * onCreateView. It sets up the agreement box and privacy links the same way the login screen does,
 * and initListener wires only the register button. register sends the credentials to
 * AccountManager.register, and that call's success handler calls AccountManager.login with the
 * same UserInfo and the loginResponseUnionCallBack field. That callback either finishes the host
 * activity with RESULT_OK or, when SDKMemberInfo.useMember is set, opens the member screen with
 * request code 1, which onActivityResult handles.
 */
package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui2.activity.PrivateProtocolActivity;
import com.oblalio.ui3.activity.FragmentContainerActivity;

import java.util.List;

public class AccountRegisterFragment extends BaseFragment implements View.OnClickListener {

    private EditText accountEtx, passwordEtx;
    private CheckBox agreementChk;
    private Button registerBtn;
    private AccountManager mAccountManager;
    private Context mContext;
    private View view;
    private LinearLayout otherBottomLayout;
    private LinearLayout privateListLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected void initView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout by resource name through mContext from onAttach; the root is kept
        // for the view lookups in initVariable.
        view= inflater.inflate(UIManager.getLayout(mContext,"zw_res2_fragment_account_register"),container,false);
        return view;
    }

    @Override
    protected void initVariable() {
        accountEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_account"));
        passwordEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_pwd"));
        agreementChk = view.findViewById(UIManager.getID(mContext, "zw_res2_chk_agreement"));
        registerBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_reg"));
        mAccountManager = new AccountManager();

        privateListLayout = view.findViewById(UIManager.getID(mContext, "zw_res2_chk_listview"));
        otherBottomLayout = view.findViewById(UIManager.getID(mContext, "zw_res2_other_bottom_layout"));
        // Tapping the bottom layout flips the agreement box.
        otherBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("OnyKeyRegister", "true");

                agreementChk.setChecked(!agreementChk.isChecked());


            }
        });
        boolean isChecked = PreferenceUtil.getBoolean(agreementChk.getContext(), "agreementChk");
        if (UnionSDK.getInstance().userPrivacyConfig != null) {
            //记住状态
            if (UnionSDK.getInstance().userPrivacyConfig.isCheckedRemember()) {
                // With remembering on, the box starts checked if the saved flag or the config
                // default is true; with it off, only the default counts.
                agreementChk.setChecked(isChecked|UnionSDK.getInstance().userPrivacyConfig.isChecked());
            } else {
                agreementChk.setChecked(UnionSDK.getInstance().userPrivacyConfig.isChecked());
            }
            List<Privacy> privacyList = UnionSDK.getInstance().userPrivacyConfig.getPrivacyList();
            // Each privacy entry adds a small TextView that opens PrivateProtocolActivity with
            // that entry's URL.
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
        } else {
            // Without a config the box is pre-checked and one fixed link to the default privacy
            // page is shown.
            agreementChk.setChecked(true);
            TextView textView = new TextView(mContext);
            textView.setTextSize(10);
            textView.setText("你已同意用户隐私等相关协议");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PrivateProtocolActivity.class);
                    intent.putExtra("url", "https://cdn.privacy.example/sdkh5/privacy/userPrivacy");
                    mContext.startActivity(intent);
                }
            });
            privateListLayout.addView(textView);
        }
    }

    @Override
    protected void initListener() {
        // Only the register button is wired here; the agreement box just keeps its own checked
        // state.
        registerBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == registerBtn.getId()) {
            register();
        }
    }

    private void register() {
        // The agreement is checked before the input is read, so an unchecked box skips validation
        // entirely and only animates the box and shows a toast.
        if (agreementChk.isChecked()) {
            String account = accountEtx.getText().toString();
            String password = passwordEtx.getText().toString();
            // A password containing Chinese characters is rejected with its own toast before
            // validateInput is reached.
            if (StringUtil.isContainsZH(password)) {
                UiUtil.showShortToast(mContext, "密码不能包含中文字符～");
                return;
            }
            if (!UiUtil.validateInput(getActivity(), account, password)) {
                return;
            }
            final UserInfo userInfo = new UserInfo();
            userInfo.setUserAccount(account);
            userInfo.setPassword(password);
            UiUtil.showProgressDialog(getActivity());
            // The raw UnionCallBack delivers the result as Object, and it is never read; success
            // alone is the signal to log in.
            mAccountManager.register(userInfo, new UnionCallBack() {
                @Override
                public void onSuccess(Object result) {
                    UiUtil.hideProgressDialog(mContext);
                    // Logs in with the UserInfo just registered, using login type UNION and
                    // mContext; the outcome goes to loginResponseUnionCallBack.
                    mAccountManager.login(mContext, userInfo, UnionCode.LoginType.UNION, loginResponseUnionCallBack);
                }

                @Override
                public void onFailure(String msg) {
                    LogUtil.v("注册失败", msg);
                    UiUtil.hideProgressDialog(mContext);
                    // The on-UI-thread toast variant is used, so the message shows whichever
                    // thread delivers the failure.
                    UiUtil.showShortToastOnUiThread(mContext, msg);
                }
            });
        } else {
            FragmentContainerActivity.addAgreementChkAnimator(agreementChk);
            UiUtil.showShortToast(mContext, "必须同意用户协议哦～");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("AccountRegisterFragment: " + requestCode + "-----" + resultCode + "-----" + data);
        // Only RESULT_OK with request code 1, the code used when the member screen is opened, is
        // handled; every other result is only logged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    // Builds a LoginResponse from the authorize_code and union_user_account extras
                    // and reports it as a successful login, then finishes the host with RESULT_OK;
                    // data must be non-null here because the extras are read from it.
                    LoginResponse loginResponse = new LoginResponse();
                    loginResponse.setAuthorizeCode(data.getStringExtra("authorize_code"));
                    loginResponse.setUnionUserAccount(data.getStringExtra("union_user_account"));
                    UnionSDK.sLoginInnerCallback.onSuccess(loginResponse);
                    final Activity activity = getActivity();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * As a field initializer this exists from construction, so it is ready before register can
     * run; it alone decides what follows the login after registration.
     */
    private UnionCallBack<LoginResponse> loginResponseUnionCallBack = new UnionCallBack<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse result) {
            // In member mode the account and access token go into SDKMemberInfo's static fields
            // and the member screen is opened with request code 1; sLoginInnerCallback is not
            // called on this path.
            if (SDKMemberInfo.useMember) {
                SDKMemberInfo.account = result.getUnionUserAccount();
                SDKMemberInfo.accessToken = result.getAccessToken();
                InvokeUi.invokeMemberActivity((Activity) mContext, UnionCode.ListViewType.LISTVIEW_RES_ACCOUNT_LOGIN,
                        SDKMemberInfo.accessToken, 1);
            } else {
                // Otherwise success goes straight to the SDK's inner login callback and the host
                // activity is closed.
                UnionSDK.sLoginInnerCallback.onSuccess(result);
                // mContext, not getActivity(): the user may have left this screen by now.
                final Activity activity = (Activity) mContext;
                // setResult and finish are posted to the UI thread, so they run on the main thread
                // whichever thread calls onSuccess; casting mContext requires the attached context
                // to be an Activity.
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
        public void onFailure(String msg) {
            // A login failure after a successful registration goes only to the SDK's inner
            // callback; this handler shows no toast and leaves the activity open.
            UnionSDK.sLoginInnerCallback.onFailure(msg);
        }
    };
}
