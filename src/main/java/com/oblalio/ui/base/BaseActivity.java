package com.oblalio.ui.base;

import android.app.Activity;

/**
 * Base of the SDK's plain activities. Each subclass sets its content and calls the three init
 * methods itself, in its own order, so onCreate here does nothing extra.
 */
public abstract class BaseActivity extends Activity {

    protected abstract void initView();

    protected abstract void initVariable();

    protected abstract void initListener();
}
