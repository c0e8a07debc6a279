package com.oblalio.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.oblalio.core.utils.UiUtil;

/**
 * Base of the SDK's fragments. Subclasses inflate their view in onCreateView; the init methods
 * run here once that view exists, in the order initVariable, initView, initListener.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected abstract void initView();

    protected abstract void initVariable();

    protected abstract void initListener();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initVariable();
        initView();
        initListener();
    }

    @Override
    public void onClick(View v) {
        UiUtil.onClick(getActivity(), v);
    }
}
