package com.oblalio.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * WebView used by the SDK's H5 screens. The pages and the JSNATIVE / bridge objects need
 * JavaScript and DOM storage, which no caller turns on, so they are enabled here.
 */
public class BaseWebView extends BridgeWebView {

    public BaseWebView(Context context) {
        super(context);
        initSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
