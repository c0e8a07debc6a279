package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.oblalio.core.common.event.HeartbeatEvent;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机 (FragmentType 14). Extras "access_token" and "user_id" of the logged-in user. However the
 * screen is left (bound, skipped, Back), the heartbeat is started.
 */
public class BindPhoneFragment extends BaseFragment {

    private Context mContext;
    private View view;
    private EditText phoneEtx;
    private EditText verifyCodeEtx;
    private Button getVerificationCodeBtn;
    private Button bindBtn;
    private Button skipBtn;
    private CheckBox nextRemindChk;
    private boolean isVerifyCodeBtnClick = false;
    private String accessToken;
    private String userId;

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
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_bind_phone"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        phoneEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_phone"));
        verifyCodeEtx = (EditText) view.findViewById(UIManager.getID(mContext, "zw_res2_etx_verify_code"));
        getVerificationCodeBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_get_verify_code"));
        bindBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_bind_phone"));
        skipBtn = (Button) view.findViewById(UIManager.getID(mContext, "zw_res2_btn_sure"));
        nextRemindChk = (CheckBox) view.findViewById(UIManager.getID(mContext, "zw_res2_chk_next_remind"));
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
                PreferenceUtil.putBoolean(mContext, "is_remind_bind_phone", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == getVerificationCodeBtn.getId()) {
            requestVerifyCode();
        } else if (id == bindBtn.getId()) {
            bindPhone();
        } else if (id == skipBtn.getId()) {
            getActivity().finish();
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
        new AccountManager().requestVerifyCode(phone, "phone_bind", new UnionCallBack() {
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

    private void bindPhone() {
        String phone = phoneEtx.getText().toString();
        String verifyCode = verifyCodeEtx.getText().toString();
        if (!ValidatorUtil.validatePhoneNum(phone)) {
            UiUtil.showShortToast(mContext, "手机号码不正确～");
        } else if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(mContext, "请先获取验证码～");
        } else if (TextUtils.isEmpty(verifyCode)) {
            UiUtil.showShortToast(mContext, "请输入验证码～");
        } else {
            final Activity activity = getActivity();
            UiUtil.showProgressDialog(activity);
            new AccountManager().bindTel(accessToken, userId, phone, verifyCode, new UnionCallBack() {
                @Override
                public void onSuccess(Object o) {
                    UiUtil.hideProgressDialog(activity);
                    UiUtil.showShortToastOnUiThread(activity, "绑定成功");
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
    }

    @Override
    public void onDestroy() {
        countDownTimer.cancel();
        // 开启心跳
        EventBus.getDefault().post(new HeartbeatEvent(true));
        super.onDestroy();
    }
}
