/*
 * Bind-phone screen built on PhoneCodeFragment's inherited phone and code fields. It reads the
 * user's token and id from the host intent and asks for a code tagged "phone_bind". It then
 * submits phone and code through AccountManager.bindTel. The "next remind" checkbox rewrites one
 * preference each time it changes. Skip and success both finish the host activity.
 */
package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.oblalio.core.common.event.HeartbeatEvent;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.UiUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机 (FragmentType 14). Extras "access_token" and "user_id" of the logged-in user. However the
 * screen is left (bound, skipped, Back), the heartbeat is started.
 */
public class BindPhoneFragment extends PhoneCodeFragment {

    private Button bindBtn;
    private Button skipBtn;
    private CheckBox nextRemindChk;
    private String accessToken;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view and mContext are inherited; view must be set here because BaseFragment runs the
        // init methods from onViewCreated, and they look up children in it.
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_bind_phone"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        findPhoneCodeViews();
        bindBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_bind_phone"));
        skipBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_sure"));
        nextRemindChk = (CheckBox) view.findViewById(UIManager.getID(mContext, "zw_res2_chk_next_remind"));
        // Read from the host activity's intent, not from fragment arguments; a missing extra stays
        // null and is passed to bindTel as it is.
        accessToken = getActivity().getIntent().getStringExtra("access_token");
        userId = getActivity().getIntent().getStringExtra("user_id");
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        getVerificationCodeBtn.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        skipBtn.setOnClickListener(this);
        // 下次不再提醒: LogicAction.checkBindTel reads this flag.
        nextRemindChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored under a key with no account prefix, so one value covers every account on
                // the device.
                PreferenceUtil.putBoolean(mContext, "is_remind_bind_phone", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == getVerificationCodeBtn.getId()) {
            // The tag names the purpose of the code; ForgetPasswordFragment sends
            // "forgot_password" for the same call.
            requestVerifyCode("phone_bind");
        } else if (id == bindBtn.getId()) {
            bindPhone();
        } else if (id == skipBtn.getId()) {
            getActivity().finish();
        }
    }

    private void bindPhone() {
        // When the inherited check fails, nothing is sent and no progress dialog opens.
        if (!checkPhoneAndCode()) {
            return;
        }
        // Captured now because getActivity() returns null once the fragment is detached; the
        // callback uses runOnUiThread, so it may be called from a worker thread.
        final Activity activity = getActivity();
        UiUtil.showProgressDialog(activity);
        new AccountManager().bindTel(accessToken, userId, phoneEtx.getText().toString(),
                verifyCodeEtx.getText().toString(), new UnionCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        UiUtil.hideProgressDialog(activity);
                        UiUtil.showShortToastOnUiThread(activity, "绑定成功");
                        // finish runs on the UI thread; the fragment's onDestroy then posts the
                        // heartbeat event.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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

    @Override
    public void onDestroy() {
        // 开启心跳
        EventBus.getDefault().post(new HeartbeatEvent(true));
        // The event is posted before super.onDestroy, once each time the fragment is destroyed,
        // including when it is recreated after a configuration change.
        super.onDestroy();
    }
}
