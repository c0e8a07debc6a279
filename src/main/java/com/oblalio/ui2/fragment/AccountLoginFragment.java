/*
 * Builds the account-and-password login screen inside a FragmentContainerActivity and passes the
 * login result to that activity's UnionCallBack. onAttach stores the context, and onCreateView
 * inflates the layout by resource name. initVariable then looks up views in that layout, sets the
 * starting state of the agreement box and fills the privacy link list, so it must run after
 * onCreateView. A tap on the login button passes the debug-dialog check and then the agreement
 * check before login sends the entered credentials through AccountManager. The forgot-password and
 * register rows open other fragments through InvokeUi.
 */
package com.oblalio.ui2.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.invoke.InvokeUi;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.DeviceInfo;
import com.oblalio.core.common.bean.Privacy;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui2.activity.PrivateProtocolActivity;
import com.oblalio.ui3.activity.FragmentContainerActivity;

import java.util.List;

public class AccountLoginFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private EditText accountEtx;
    private EditText passwordEtx;
    private Button loginBtn;
    private LinearLayout llForgetPassword, llAccountRegister, otherBottomLayout;
    private CheckBox passwordChk;
    private CheckBox agreementChk;
    private AccountManager mAccountManager;
    private Context mContext;
    private View view;
    /**
     * Every login tap overwrites account and password from the edit texts, first in showApkInfo
     * and again in login, so a value stored by setAccount does not survive a tap.
     */
    private String account;
    private String password;
    /**
     * Taken from the host activity in initVariable; login passes every success and failure of
     * AccountManager.login on to it unchanged.
     */
    private UnionCallBack<LoginResponse> mUnionCallBack;
    private LinearLayout privateListLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected void initView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every later ID are looked up by name through UIManager with mContext, so
        // onAttach must already have run; the inflated root is kept in view for the lookups in
        // initVariable.
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_account_login"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        accountEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_account"));
        passwordEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_pwd"));
        loginBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_login"));
        passwordChk = view.findViewById(UIManager.getID(mContext, "zw_res2_chk_password"));
        llForgetPassword = view.findViewById(UIManager.getID(mContext, "zw_res2_ll_forget_pwd"));
        llAccountRegister = view.findViewById(UIManager.getID(mContext, "zw_res2_ll_account_register"));
        agreementChk = view.findViewById(UIManager.getID(mContext, "zw_res2_chk_agreement"));

        privateListLayout = view.findViewById(UIManager.getID(mContext, "zw_res2_chk_listview"));
        mAccountManager = new AccountManager();
        // The host is cast to FragmentContainerActivity, so any other host activity throws
        // ClassCastException here.
        mUnionCallBack = ((FragmentContainerActivity) getActivity()).getUnionCallBack();


        otherBottomLayout = view.findViewById(UIManager.getID(mContext, "zw_res2_other_bottom_layout"));
        // Tapping the bottom layout flips the agreement box, for example unchecked becomes
        // checked.
        otherBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("OnyKeyRegister", "true");

                    agreementChk.setChecked(!agreementChk.isChecked());


            }
        });
        // The saved flag is read before the branch but is used only when the privacy config asks
        // for the state to be remembered.
        boolean isChecked = PreferenceUtil.getBoolean(agreementChk.getContext(), "agreementChk");
        if (UnionSDK.getInstance().userPrivacyConfig != null) {
            //记住状态
            if (UnionSDK.getInstance().userPrivacyConfig.isCheckedRemember()) {
                // With remembering on, the box starts checked if either the saved flag or the
                // config default is true; for example, saved false and default true gives checked.
                // With remembering off, only the default counts.
                agreementChk.setChecked(isChecked | UnionSDK.getInstance().userPrivacyConfig.isChecked());
            } else {
                agreementChk.setChecked(UnionSDK.getInstance().userPrivacyConfig.isChecked());
            }

            List<Privacy> privacyList = UnionSDK.getInstance().userPrivacyConfig.getPrivacyList();
            // Each configured privacy entry appends a small clickable TextView that opens
            // PrivateProtocolActivity with that entry's URL in the url extra; an empty list adds
            // no links while the checkbox state still applies.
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
            // Without a privacy config the agreement is pre-checked and a single fixed link to the
            // default privacy page is shown.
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
        loginBtn.setOnClickListener(this);
        llForgetPassword.setOnClickListener(this);
        llAccountRegister.setOnClickListener(this);
        passwordChk.setOnCheckedChangeListener(this);
        // Touching the account field turns touch focus back on after setAccount turned it off;
        // returning false lets the EditText still handle the touch as usual.
        accountEtx.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                accountEtx.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only passwordChk is registered with this listener, and the ID check keeps other boxes
        // out; the flag decides whether the password is shown in plain text.
        if (buttonView.getId() == passwordChk.getId()) {
            UiUtil.setPasswordVisibility(isChecked, passwordEtx);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The debug check runs first, so the marker credentials never reach the agreement check or
        // the server.
        if (id == loginBtn.getId()) {
            if (showApkInfo()) {
                return;
            }
            if (agreementChk.isChecked()) {
                login();
            } else {
                // Login is blocked until the agreement box is checked; instead the box is animated
                // and a short toast is shown.
                FragmentContainerActivity.addAgreementChkAnimator(agreementChk);
                UiUtil.showShortToast(mContext, "必须同意用户协议哦～");
            }

        } else if (id == llForgetPassword.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), UnionCode.FragmentType.FRAGMENT_RES2_FORGET_PWD);
        } else if (id == llAccountRegister.getId()) {
            InvokeUi.invokeFragmentCommonContainer(getActivity(), UnionCode.FragmentType.FRAGMENT_RES2_ACCOUNT_REGISTER,
                    UnionCode.FragmentType.FRAGMENT_RES2_ACCOUNT_REGISTER);
        }
    }

    // Entering "######" as both account and password shows a debug info dialog instead of logging in
    private boolean showApkInfo() {
        account = accountEtx.getText().toString();
        password = passwordEtx.getText().toString();
        // Both fields must equal the marker exactly. If either differs, the method returns false
        // and the normal login path continues with the values just read.
        if (!(account.equals("######") && password.equals("######"))) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The message is built once and kept final so the button handler copies exactly the text
        // shown in the dialog.
        final String msg = "AppId = " + SdkInfo.getInstance().getAppId() + "\n" +
                "渠道 = " + SdkInfo.getInstance().getUnionChannel() + "\n" +
                "LastEditTime = " + SdkInfo.getInstance().getLastEditTime() + "\n" +
                "SdkVersion = " + SdkInfo.getInstance().getSdkVersion() + "\n" +
                "application_version = " + DeviceInfo.getInstance().getVersionCode() + "\n" +
                "SystemVersion = " + DeviceInfo.getInstance().getSystemVersion() + "\n" +
                "IMEI = " + DeviceInfo.getInstance().getIMEI() + "\n" +
                "OAID = " + (DeviceInfo.oaid == null ? "UNKNOWN" : DeviceInfo.oaid);
        builder.setMessage(msg);
        builder.setTitle("Debug info");
        builder.setPositiveButton("复制并关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any exception while copying is caught and reported with a toast, and the dialog
                // is dismissed in either case.
                try {
                    // 获取系统剪贴板
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                    ClipData clipData = ClipData.newPlainText("Label", msg);
                    // 把数据集设置（复制）到剪贴板
                    clipboard.setPrimaryClip(clipData);
                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(mContext, "复制失败", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        builder.show();
        return true;
    }

    private void login() {
        account = accountEtx.getText().toString();
        password = passwordEtx.getText().toString();
        // validateInput decides whether the credentials may be sent; on false the method stops
        // before any progress dialog or request.
        if (!UiUtil.validateInput(getActivity(), account, password)) {
            return;
        }
        final UserInfo userInfo = new UserInfo();
        userInfo.setUserAccount(account);
        userInfo.setPassword(password);
        UiUtil.showProgressDialog(getActivity());
        // Logs in with login type UNION; both outcomes are passed unchanged to the host activity's
        // callback.
        mAccountManager.login(getActivity(), userInfo, UnionCode.LoginType.UNION, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse result) {
                mUnionCallBack.onSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                mUnionCallBack.onFailure(msg);
            }
        });
    }

    public void setAccount(String account) {
        this.account = account;
        // If the views do not exist yet, only the field is stored; initVariable never copies it
        // into the EditText.
        if (null != accountEtx) {
            accountEtx.setText(account);
            // Turning off touch focus keeps focus on the password field until the user's first
            // touch on the account field, where the listener from initListener turns it back on.
            accountEtx.setFocusableInTouchMode(false);
            passwordEtx.setFocusable(true);
            passwordEtx.setFocusableInTouchMode(true);
            passwordEtx.requestFocus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only logged; no request code is acted on here.
        LogUtil.d(requestCode + "-----" + resultCode + "-----" + data);
    }
}
