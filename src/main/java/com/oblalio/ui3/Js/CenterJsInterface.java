package com.oblalio.ui3.Js;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.status.SDKMemberInfo;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.ui.base.BaseWebView;
import com.oblalio.ui3.activity.H5CenterActivity;
import com.sdk.invoke.InvokeUi;

/**
 * JavaScript object "JSNATIVE" of the user centre page. JS calls arrive on the WebView's bridge
 * thread, so the work is posted to the UI thread.
 */
public class CenterJsInterface {

    private BaseWebView mWebView;
    private H5CenterActivity mActivity;

    public CenterJsInterface() {
    }

    public void setWebView(BaseWebView webView, H5CenterActivity activity) {
        mWebView = webView;
        mActivity = activity;
    }

    /** 小号管理: MemberActivity type 2; its switch answers RESULT_OK, which closes the page (code 2). */
    @JavascriptInterface
    public void openMemberManage() {
        if (mActivity == null) {
            return;
        }
        String token = SDKMemberInfo.accessToken;
        if (TextUtils.isEmpty(token)) {
            UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();
            token = userInfo == null ? null : userInfo.getAccess_token();
        }
        final String accessToken = token;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InvokeUi.invokeMemberActivity(mActivity, 2, accessToken, 2);
            }
        });
    }

    @JavascriptInterface
    public void close() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }
}
