/*
 * Web screen that shows a protocol page and lets the page talk back through a JS bridge: four
 * named handlers and a JSNATIVE interface can record consent, close the screen, exit the process
 * or toggle the go-back button. initView builds a non-cancelable loading dialog and loads the URL
 * from the intent. The WebViewClient dismisses the dialog when the page finishes or fails. Both
 * the go-back button and the back key step back through web history and close the screen once
 * there is none.
 */
package com.oblalio.ui2.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oblalio.core.res.UIManager;
import com.oblalio.core.utils.AndroidBug5497Workaround;
import com.oblalio.ui.base.BaseActivity;
import com.oblalio.ui.base.BaseWebView;

public class PrivateProtocolActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initListener must follow initView, which assigns goBackButton and webView.
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        mContext = this;

        String tempUrl = getIntent().getStringExtra("url");
        // An empty or absent extra leaves url at its empty default.
        if (!TextUtils.isEmpty(tempUrl)){
            url = tempUrl;
        }
        progressDialog = new Dialog(this, UIManager.getStyle(this, "zw_res3_dialog_loading"));
        WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
        if(params!=null){
            params.alpha=0.8f;
            progressDialog.getWindow().setAttributes(params);
        }
        View contentView = LayoutInflater.from(this).inflate(UIManager.getLayout(this, "zw_res3_dialog_loading"), null);
        progressDialog.setContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Not cancelable, so the spinner stays until a WebViewClient callback dismisses it or the
        // screen closes.
        progressDialog.setCancelable(false);
        progressDialog.show();

        setContentView(UIManager.getLayout(this, "zw_res2_activity_private_protocol"));
        goBackButton = findViewById(UIManager.getID(this, "goBackButton"));

        //工具类，解决安卓全面屏适配时键盘遮盖EditText的问题
        AndroidBug5497Workaround.assistActivity(this);

        webView = findViewById(UIManager.getID(this, "zw_res3_common_webview"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The isShowing check skips a second dismissal if an error callback already closed
                // the dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不继续加载
                handler.cancel();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload is reported for subresources as well as the main page; only a
                // failed main page toasts and closes the activity.
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) return;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(mContext, "网络无连接", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // These names are the ones the page calls through the bridge. Each handler holds this
        // activity so it can finish it or reach goBackButton.
        webView.registerHandler("agreePrivacy", new AgreePrivacyHandler(this));
        webView.registerHandler("close", new CloseHandler(this));
        webView.registerHandler("exitApp", new ExitAppHandler(this));
        webView.registerHandler("openButton", new OpenButtonHandler(this));
        // Exposes closeWeb to page scripts as JSNATIVE.closeWeb, a second way to close besides the
        // close bridge handler.
        webView.addJavascriptInterface(this, "JSNATIVE");

        webView.loadUrl(url);
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initListener() {
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same behaviour as onBackPressed: step back in page history first, and close only
                // at the first page.
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Field initializers run before onCreate, so url is empty rather than null when no extra is
     * given.
     */
    private String url = "";
    private Button goBackButton;
    private BaseWebView webView;
    private Context mContext;
    private Dialog progressDialog;

    /**
     * Package-private so OpenButtonHandler can change the button's visibility.
     */
    Button getGoBackButton() {
        return goBackButton;
    }

    @JavascriptInterface
    public void closeWeb(String msg){
        finish();
    }
}
