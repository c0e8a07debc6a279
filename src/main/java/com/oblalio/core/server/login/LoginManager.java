/*
 * Routes a login request to the ILogin that LoginFactory returns for the app channel, and supplies
 * a callback wrapper that finishes the UI side of a login. login() stores the calling Activity in
 * a static field. LoginInnerCallback later reads that field to persist the "is_login" flag, hide
 * the progress dialog, show failure toasts and post the login-success event to ObserverManager. So
 * login() must run before the wrapper fires, or the wrapper skips success and every failure except
 * back-press.
 */
package com.oblalio.core.server.login;

import android.app.Activity;
import android.content.Context;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.ILogin;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.observer.EventMessage;
import com.oblalio.core.server.observer.ObserverManager;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.UiUtil;

public class LoginManager {
    private static LoginManager mInstance;
    /**
     * Static so the inner callback can reach the Activity of the most recent login() call; it
     * stays null until login() runs.
     */
    private static Activity mActivity;
    public static final String LOGIN_ON_BACK_PRESSED = "onBackPressed";

    private LoginManager(){

    }

    public static LoginManager getInstance(){
        if(mInstance == null){
            mInstance = new LoginManager();
        }
        return mInstance;
    }

    /**
     * 登录
     * @param context
     * @param appChannel
     * @param unionCallBack
     */
    public void login(final Context context, UserInfo userInfo, int appChannel, final UnionCallBack<LoginResponse> unionCallBack){
        LogUtil.d("LoginManager login, platform is = " + appChannel);
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        mActivity = (Activity) context;
        ILogin iLogin = LoginFactory.getLoginInstance(appChannel);
        iLogin.login(context, userInfo, unionCallBack);
    }

    /**
     * As a non-static inner class it needs an enclosing LoginManager, e.g.
     * LoginManager.getInstance().new LoginInnerCallback(cb).
     */
    public class LoginInnerCallback implements UnionCallBack<LoginResponse>{
        private UnionCallBack unionCallBack;
        public LoginInnerCallback(UnionCallBack unionCallBack){
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onSuccess(final LoginResponse loginResponse) {
            LogUtil.d("LoginInnerCallback onSuccess");
            if(mActivity != null){
                PreferenceUtil.putBoolean(mActivity.getApplicationContext(), "is_login", true);
                // runOnUiThread runs the block at once when already on the UI thread; otherwise it
                // is queued, so the observers below may be told before the caller's callback runs.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.hideProgressDialog(mActivity);
                        unionCallBack.onSuccess(loginResponse);
                    }
                });
                ObserverManager.getInstance().notifyObservers(new EventMessage(UnionCode.ObserverEvent.ON_LOGIN_SUCCESS, mActivity));
            }
        }

        @Override
        public void onFailure(final String msg) {
            LogUtil.d("LoginInnerCallback onFailure : " + msg);
            // A back-press failure goes straight to the caller on the current thread; any other
            // failure is only shown as a toast, and the wrapped callback is not called.
            if(msg.equals(LOGIN_ON_BACK_PRESSED)){
                unionCallBack.onFailure(msg);
            }else if(mActivity != null){
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.hideProgressDialog(mActivity);
                        UiUtil.showShortToast(mActivity, "登录失败:" + msg);
                    }
                });
            }
        }
    }
}
