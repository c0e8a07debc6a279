/*
 * Reset-password screen built on PhoneCodeFragment: it asks for a code tagged "forgot_password"
 * and checks phone, code and the new password locally. Only then does it call
 * AccountManager.forgetPassword. The callback hides the progress dialog and shows a toast with the
 * result.
 */
package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.oblalio.ui3.activity.FragmentContainerActivity;

/**
 * 忘记密码 (FragmentType 16): phone, verify code and a new password. On success the account login
 * tab (FragmentType 8) is brought back with the account filled in.
 */
public class ForgetPasswordFragment extends PhoneCodeFragment {

    private EditText passwordEtx;
    private Button sureBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_forget_pwd"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        findPhoneCodeViews();
        passwordEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_pwd"));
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
            requestVerifyCode("forgot_password");
        } else if (id == sureBtn.getId()) {
            resetPassword();
        }
    }

    private void resetPassword() {
        String pwd = passwordEtx.getText().toString();
        // The checks run in order and stop at the first failure: phone and code, then Chinese
        // characters, then length. E.g. "ab中文" fails on the Chinese check before its 4-character
        // length is considered.
        if (!checkPhoneAndCode()) {
            return;
        }
        if (StringUtil.isContainsZH(pwd)) {
            UiUtil.showShortToast(mContext, "密码不能包含中文字符～");
            return;
        }
        // At least 6 characters of any kind, so "123456" passes.
        if (!ValidatorUtil.validatePassword(pwd)) {
            UiUtil.showShortToast(mContext, "密码不能少于6位哦～");
            return;
        }
        // Captured now because getActivity() returns null once the fragment is detached, and the
        // callback may run off the main thread.
        final Activity activity = getActivity();
        UiUtil.showProgressDialog(activity);
        new AccountManager().forgetPassword(phoneEtx.getText().toString(), verifyCodeEtx.getText().toString(), pwd,
                new UnionCallBack<String>() {
                    @Override
                    public void onSuccess(final String account) {
                        UiUtil.hideProgressDialog(activity);
                        UiUtil.showShortToastOnUiThread(activity, "密码已重置");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Back to the account login tab; the open login window gets it via onNewIntent.
                                Intent intent = new Intent(activity, FragmentContainerActivity.class);
                                intent.putExtra("FragmentType", 8);
                                intent.putExtra("account", account == null ? "" : account);
                                // CLEAR_TOP with SINGLE_TOP reuses a FragmentContainerActivity
                                // already in the task: the activities above it are finished and it
                                // gets the intent through onNewIntent instead of being recreated.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                activity.startActivity(intent);
                                // This host is also finished explicitly, which covers the case
                                // where no FragmentContainerActivity sat below it, so nothing was
                                // cleared.
                                activity.finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        UiUtil.hideProgressDialog(activity);
                        // The failure message is shown as it was received.
                        UiUtil.showShortToastOnUiThread(activity, msg);
                    }
                });
    }
}
