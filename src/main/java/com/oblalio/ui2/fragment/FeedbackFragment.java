/*
 * Fragment whose layout holds a BaseWebView; it loads the fixed service address in initVariable,
 * the first init step BaseFragment runs after the view exists. There are no listeners and no
 * further view setup.
 */
package com.oblalio.ui2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.oblalio.core.common.constants.Url;
import com.oblalio.core.res.UIManager;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui.base.BaseWebView;

/**
 * 客服 (FragmentType 13): the customer service page in a WebView.
 */
public class FeedbackFragment extends BaseFragment {

    private Context mContext;
    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from onAttach because onCreateView and initVariable use it for resource lookups.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_feedback"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        // Looked up in initVariable because BaseFragment calls it from onViewCreated, by which
        // time view is set.
        BaseWebView webView = view.findViewById(UIManager.getID(mContext, "zw_res2_common_webview"));
        // Links stay inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Url.SERVICE_UI);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }
}
