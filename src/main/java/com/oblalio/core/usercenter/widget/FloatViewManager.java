package com.oblalio.core.usercenter.widget;

import android.content.Context;

/**
 * Owns the float button of one SDK init. Creating it publishes HongBaoFloatView.floatMenu, which
 * UnionLogin uses after every login.
 */
public class FloatViewManager {

    private final HongBaoFloatView mFloatView;

    public FloatViewManager(Context context) {
        mFloatView = new HongBaoFloatView(context);
        HongBaoFloatView.floatMenu = mFloatView;
    }

    public void show() {
        mFloatView.show();
    }

    public void hide() {
        mFloatView.hide();
    }

    public void release() {
        mFloatView.release();
    }
}
