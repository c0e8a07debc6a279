/*
 * Shows a web page in a WebView with a JavaScript bridge exposed as JSNATIVE, behind a loading
 * dialog the user cannot dismiss. The page is the url intent extra when it is not empty, else the
 * built-in default address, and initView does all the setup since initVariable and initListener
 * are empty. The WebViewClient keeps http and https links in the view and hands other schemes to
 * the system. It dismisses the dialog when the page finishes, or closes the activity when the main
 * page fails. Back steps through the page history before closing, and closing skips the transition
 * animation.
 */
package com.oblalio.ui3.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oblalio.core.res.UIManager;
import com.oblalio.core.utils.AndroidBug5497Workaround;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.log.JLog;
import com.oblalio.ui.base.BaseActivity;
import com.oblalio.ui.base.BaseWebView;
import com.oblalio.ui3.Js.CenterJsInterface;

public class H5CenterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initVariable() {

    }

    private BaseWebView webView;
    /**
     * Default address, replaced in initView when the url extra is not empty.
     */
    private String url = "https://sdk.h5center.example/v3";
    private Context mContext;
    private Dialog dialog;

    @Override
    protected void initView() {
        mContext = this;
        String temp = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(temp)) {
            url = temp;
        }
        // The loading dialog is shown at 80% opacity before the page starts loading and cannot be
        // cancelled by the user; only onPageFinished or a main-frame error dismisses it.
        dialog = new Dialog(this, UIManager.getStyle(this, "zw_res3_dialog_loading"));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (params != null) {
            params.alpha = 0.8f;
            dialog.getWindow().setAttributes(params);
        }
        View view = LayoutInflater.from(this).inflate(UIManager.getLayout(this, "zw_res3_dialog_loading"), null);
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(false);
        dialog.show();
        setContentView(UIManager.getLayout(this, "zw_res3_activity_center"));
        AndroidBug5497Workaround.assistActivity(this);
        webView = findViewById(UIManager.getID(this, "zw_res3_common_webview"));
        //不缓存
        webView.getSettings().setAppCacheEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("shouldOverrideUrlLoading = " + url);
                // Returning false keeps http and https navigation inside this WebView.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Otherwise allow the OS to handle things like tel, mailto, etc.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    // No applications can handle it.  Ignore.
                    e.printStackTrace();
                }
                // True tells the WebView not to load this URL itself, whether or not another app
                // took it.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling rejects the request, so any certificate error stops that load.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed image, script or frame leaves the page up; only the page itself closes it.
                if (!request.isForMainFrame()) return;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(mContext, "网络无连接", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // Removing first makes sure only the new bridge object is bound to the name JSNATIVE.
        webView.removeJavascriptInterface("JSNATIVE");
        CenterJsInterface centerJsInterface = new CenterJsInterface();
        centerJsInterface.setWebView(webView, this);
        webView.addJavascriptInterface(centerJsInterface, "JSNATIVE");
        // Colour 0 is fully transparent, so whatever lies behind the WebView shows through.
        webView.setBackgroundColor(0);
        JLog.v(url);
        webView.loadUrl(url);
    }


    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the activity only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // An OK result for request 2 closes this activity, and other request codes are
                // ignored.
                case 2:
                    finish();
                default:
            }
        }
    }

}
