package com.oblalio.core.usercenter.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.constants.Url;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui3.activity.H5CenterActivity;

/**
 * The float button: a small round label laid over the activity's window.
 * Tapping it opens the user centre page (H5CenterActivity) with the user's token.
 */
public class HongBaoFloatView extends TextView implements View.OnClickListener {

    /** The current float button, set by FloatViewManager at SDK init. */
    public static HongBaoFloatView floatMenu;

    private boolean mShown;
    /** The button appears only once initIcon has run, i.e. after a login. */
    private boolean mIconReady;

    public HongBaoFloatView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    /**
     * Sets the icon's look and lets it appear (at once if the float window is already meant to be
     * shown). Called after every login, often on the OkHttp thread.
     */
    public void initIcon(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int size = UiUtil.dp2px(getContext(), 56);
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                bg.setColor(Color.parseColor("#CC7B4DFF"));
                setBackground(bg);
                setText("用户\n中心");
                setTextColor(Color.WHITE);
                setTextSize(11);
                setGravity(Gravity.CENTER);
                setMinimumWidth(size);
                setMinimumHeight(size);
                mIconReady = true;
                if (mShown) {
                    show();
                }
            }
        });
    }

    void show() {
        mShown = true;
        if (!mIconReady || !(getContext() instanceof Activity) || ((Activity) getContext()).isFinishing()) {
            return;
        }
        // On the window's root, so the game replacing the activity content keeps the button.
        ViewGroup root = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        if (getParent() != root) {
            int size = UiUtil.dp2px(getContext(), 56);
            root.addView(this, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        bringToFront();
        setVisibility(VISIBLE);
    }

    void hide() {
        mShown = false;
        setVisibility(GONE);
    }

    void release() {
        mShown = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();
        String token = userInfo == null || userInfo.getAccess_token() == null ? "" : userInfo.getAccess_token();
        Intent intent = new Intent(getContext(), H5CenterActivity.class);
        intent.putExtra("url", Url.H5_CENTER + "?access_token=" + token);
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }
}
