/*
 * Real-name verification form. It takes the user, a message bean, an end-status code and optional
 * payment data from the intent, and validates the entered name and ID card locally. It submits
 * them through AccountManager.identityBind and, on success, runs a payment re-check or a
 * phone-binding check before closing. The end-status code steers the flow: 19 pauses the game
 * heartbeat while the screen is open and resumes it in finish, 18 sends a success to the payment
 * check, and 17 makes the back arrow run the phone-binding check. Views must exist before
 * initVariable, and onNewIntent reruns it so a new request reuses the screen.
 */
package com.oblalio.ui2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.action.LogicAction;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.event.HeartbeatEvent;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.ValidatorUtil;
import com.oblalio.core.utils.log.JLog;
import com.oblalio.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：实名认证界面
 */

public class RealNameActivity extends BaseActivity implements View.OnClickListener {

    private Button btnSend;
    private EditText editName, editCard;
    private TextView tvMsg;
    private RealNameBean realNameBean;
    private UserInfo userInfo;

    /**
     * Read from real_name_end with default 16; compared against 17, 18 and 19 below.
     */
    private int endStatus;

    private AccountManager mAccountManager;

    private UnionUserInfo unionUserInfo;
    private PayInfo payInfo;
    private LinearLayout linearLayout;

    /**
     * Base card height in px without the message (178.5dp) and the minimum layout height (241dp),
     * both filled in by initVariable.
     */
    private int height = 0;
    private int layoutHeight = 0;
    private int layoutWidth = 0;
    private View view;

    private ImageView btnBack;

    /**
     * Resolved at submit time and reused by the payment re-check in the success callback.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initVariable();
        initListener();
    }

    /** A later check while this screen is on top (singleTop) takes it over with its own extras. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent is what lets initVariable read the new extras instead of the
        // original ones.
        setIntent(intent);
        initVariable();
    }

    @Override
    protected void initView() {
        setContentView(UIManager.getLayout(this, "zw_res2_activity_real_name"));
        View rootView = this.getWindow().getDecorView();
        btnBack = rootView.findViewWithTag("zw_res2_back");
        linearLayout = rootView.findViewWithTag("zw_res2_real_name_linear");
        tvMsg = rootView.findViewWithTag("zw_res2_real_name_msg");
        editName = rootView.findViewWithTag("zw_res2_real_name_name");
        editCard = rootView.findViewWithTag("zw_res2_real_name_card");
        btnSend = rootView.findViewWithTag("zw_res2_btn_real_name_send");
    }

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        userInfo = (UserInfo) bundle.getSerializable("user_info");
        realNameBean = (RealNameBean) bundle.getSerializable("real_name_bean");
        endStatus = bundle.getInt("real_name_end", 16);

        unionUserInfo = (UnionUserInfo) bundle.getSerializable("UnionUserInfo");
        payInfo = (PayInfo) bundle.getSerializable("PayInfo");

        tvMsg.setText(realNameBean.getMsg());
        mAccountManager = new AccountManager();
        if (endStatus == 19) {
            //发广播停止游戏心跳
            EventBus.getDefault().post(new HeartbeatEvent(false));
        }
        height = UiUtil.dp2px(this, 178.5f);
        layoutHeight = UiUtil.dp2px(this, 241);
        layoutWidth = UiUtil.dp2px(RealNameActivity.this, 340);
        // Posted so it runs after layout, when tvMsg has a real height. At density 2, height is
        // 357px and layoutHeight 482px: a 180px message gives 537, so the container is set to
        // 537px, while a 100px message gives 457 and leaves it unchanged.
        tvMsg.post(new Runnable() {
            @Override
            public void run() {
                int h = height + tvMsg.getHeight();
                if (h > layoutHeight) {
                    ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                    // 改变高度
                    params.height = h;
                    linearLayout.setLayoutParams(params);
                }
            }
        });
        // Without canCancel the back arrow is hidden, and since the back key is ignored the user
        // can leave only by verifying.
        if (!realNameBean.isCanCancel()) btnBack.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        btnSend.setOnClickListener(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out under status 17 still runs the phone-binding check, as a successful
                // submission would.
                if (endStatus == 17){
                    LogicAction logicAction = new LogicAction();
                    logicAction.setContext(RealNameActivity.this);
                    logicAction.checkBindTel(userInfo, null);
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        // Pairs with the pause posted in initVariable, so exits through finish resume the
        // heartbeat.
        if (endStatus == 19) {
            EventBus.getDefault().post(new HeartbeatEvent(true));
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == btnSend.getTag()) {
            String name = editName.getText().toString();
            String card = editCard.getText().toString();

            // The checks run in order and stop at the first failure with a toast. No request is
            // sent until the name, the card and the ID-card format all pass.
            if (TextUtils.isEmpty(name)) {
                UiUtil.showShortToast(RealNameActivity.this, "姓名不能为空");
                return;
            }
            if (TextUtils.isEmpty(card)) {
                UiUtil.showShortToast(RealNameActivity.this, "身份证不能为空");
                return;
            }
            if (!ValidatorUtil.isIDCard(card)) {
                UiUtil.showShortToast(RealNameActivity.this, "身份证格式不正确");
                return;
            }

            id = userInfo.getUid();
            // A null uid, or the literal string null in any case, falls back to the union account
            // id; the token also falls back when it is empty.
            if (id == null || id.toLowerCase().equals("null")) id = unionUserInfo.getUnion_user_id();
            String accessToken = userInfo.getToken();
            if (accessToken == null || accessToken.isEmpty() || accessToken.toLowerCase().equals("null")) accessToken = unionUserInfo.getAccess_token();

            JLog.v("用户id", id);
            mAccountManager.identityBind(accessToken, name, card, id, new UnionCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean mustLogin) {
                    UiUtil.showShortToastOnUiThread(RealNameActivity.this, "认证成功");
                    // Recorded so the resume re-check does not run the phone-binding check a second time.
                    UnionSDK.getInstance().isRealName = true;
                    // When the server requires a new login, the user is logged out and the screen
                    // closes without either follow-up check.
                    if (mustLogin) {
                        UnionSDK.getInstance().logout(RealNameActivity.this);
                        finish();
                        return;
                    }
                    // Status 18 re-runs the payment check with the stored payment data; every
                    // other status checks phone binding.
                    if (endStatus == 18){
                        JLog.e("实名支付", payInfo.toString());
                        LogicAction logicAction = new LogicAction();
                        logicAction.setContext(RealNameActivity.this);
                        logicAction.checkRealNameForPay(id, unionUserInfo, payInfo, null);
                        RealNameActivity.this.finish();
                    }else {
                        LogicAction logicAction = new LogicAction();
                        logicAction.setContext(RealNameActivity.this);
                        logicAction.checkBindTel(userInfo, null);
                        RealNameActivity.this.finish();
                    }
                    if (endStatus == 19){
                        EventBus.getDefault().post(new HeartbeatEvent(true));
                        finish();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    UiUtil.showLongToastOnUiThread(RealNameActivity.this, msg);
                }
            });
        }
    }
}
