package com.oblalio.ui.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.oblalio.core.utils.UiUtil;

/**
 * Base of the SDK's fragment-hosting activities. Subclasses set their content and call the init
 * methods themselves (MemberActivity requests a window feature after super.onCreate).
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    protected abstract void initView();

    protected abstract void initVariable();

    protected abstract void initListener();

    @Override
    public void onClick(View v) {
        UiUtil.onClick(this, v);
    }
}
