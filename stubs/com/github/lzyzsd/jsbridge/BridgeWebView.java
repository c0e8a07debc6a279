// Stand-in for the JsBridge library's BridgeWebView: a WebView whose page calls registered handlers
// through window.WebViewJavascriptBridge.send(handlerName, data); handlers run on the UI thread.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = Collections.synchronizedMap(new HashMap<String, BridgeHandler>());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(this), "WebViewJavascriptBridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** The object the page sees as window.WebViewJavascriptBridge. */
    public static class JsBridge {
        private final BridgeWebView view;

        JsBridge(BridgeWebView view) {
            this.view = view;
        }

        @JavascriptInterface
        public void send(final String handlerName, final String data) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler h = view.handlers.get(handlerName);
                    if (h != null) {
                        h.handler(data, new CallBackFunction() {
                        });
                    }
                }
            });
        }
    }
}
