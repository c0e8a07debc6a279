/*
 * Modal dialog shown around a payment that needs real-name verification. It reads the user, the
 * payment and the message flags from the launching intent and sets up two buttons from them. A
 * click either hands off to the real-name flow or pays directly, then closes the dialog. initView
 * must run before initVariable because the latter writes into the views it looks up. The back key
 * is ignored, so a button is the only way out.
 */
package com.oblalio.ui2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.invoke.InvokeUi;
import com.oblalio.core.action.LogicAction;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.log.JLog;
import com.oblalio.ui.base.BaseActivity;

public class PayDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Found by view tag rather than id; payBut is the left button and realNameBut the right one.
     */
    private Button payBut,realNameBut;
    private UnionUserInfo unionUserInfo;
    private PayInfo payInfo;
    private RealNameBean realNameBean;
    private TextView msgTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initVariable();
        initListener();
    }

    @Override
    protected void initView() {
        setContentView(UIManager.getLayout(this,"zw_res3_dialog_pay_real_name"));
        View view = getWindow().getDecorView();
        payBut = view.findViewWithTag("zw_res3_dialog_pay_real_name_left_but");
        realNameBut = view.findViewWithTag("zw_res3_dialog_pay_real_name_right_but");
        msgTv = view.findViewWithTag("zw_res3_dialog_pay_real_name_msg");
    }

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        unionUserInfo = (UnionUserInfo) bundle.getSerializable("UnionUserInfo");
        payInfo = (PayInfo) bundle.getSerializable("PayInfo");
        // Built from separate extras instead of a serialized bean; missing keys give an empty
        // message and all flags false.
        realNameBean = new RealNameBean();
        realNameBean.setMsg(bundle.getString("real_name_MSG",""));
        realNameBean.setCanCancel(bundle.getBoolean("real_name_cancel",false));
        realNameBean.setCanPay(bundle.getBoolean("real_name_pay",false));
        realNameBean.setRealName(bundle.getBoolean("is_real_name",false));
        JLog.init(true);
        JLog.v(realNameBean.getMsg());
        JLog.v("支付弹窗",msgTv == null);
        if (realNameBean != null){
            msgTv.setText(realNameBean.getMsg());
            // canCancel hides the pay button. When payment is allowed and the user is already
            // verified, the right button is relabelled as a cancel-payment button.
            if (realNameBean.isCanCancel())payBut.setVisibility(View.GONE);
            if (realNameBean.isCanPay() && realNameBean.isRealName())realNameBut.setText("取消支付");
        }
    }

    @Override
    protected void initListener() {
        payBut.setOnClickListener(this);
        realNameBut.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == realNameBut.getTag()){
            // In the relabelled cancel case the click only closes the dialog. Otherwise it starts
            // the real-name flow with code 18 and the first user from findAllByTimeOrder, which
            // requires at least one stored user.
            if (!realNameBean.isCanPay() || !realNameBean.isRealName()){
                new InvokeUi().invokeRealName(this, realNameBean, 18, UserDao.getInstance().findAllByTimeOrder().get(0), unionUserInfo, payInfo);
            }
            finish();
        }else if (v.getTag() == payBut.getTag()){
            // Sets the show_pay_cancel preference, then pays without the anti-addiction check.
            PreferenceUtil.putBoolean(PayDialogActivity.this, "show_pay_cancel", true);
            new LogicAction().payWithoutAntiAddiction(PayDialogActivity.this, unionUserInfo, payInfo);
            finish();
        }
    }
}
