/*
 * Singleton facade that the game calls for init, login, post-login data, pay, exit, role events
 * and activity lifecycle. Each call wraps the caller's callback in a static field that
 * LogicAction, LoginManager and PayManager use to report results, then forwards the work to one
 * LogicAction. The required order is setLogoutCallBack, then init, which creates SDKUserInfo and
 * the UserCenterAdapter, then login, then onLoginRsp once the game server has authenticated the
 * user. onLoginRsp stores the user info that pay reads and that onResume uses to re-check
 * real-name status. onDestroy clears the login preference and the logout callback and stops the
 * timers, so a new session must register the logout callback again.
 */
package com.oblalio.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.oblalio.core.action.LogicAction;
import com.oblalio.core.adapter.UserCenterAdapter;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.bean.UserPrivacyConfig;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.common.event.HeartbeatEvent;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.interfaces.ExitCallBack;
import com.oblalio.core.interfaces.IActivityLifecycle;
import com.oblalio.core.interfaces.IUnionSdk;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.login.LoginManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.server.observer.EventMessage;
import com.oblalio.core.server.observer.ObserverManager;
import com.oblalio.core.server.pay.PayManager;
import com.oblalio.core.status.PayOrderInfo;
import com.oblalio.core.status.SDKTimerTask;
import com.oblalio.core.status.SDKUserInfo;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.log.JLog;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both the SDK API (IUnionSdk) and the activity lifecycle hooks (IActivityLifecycle) on
 * one object.
 */
public class UnionSDK implements IActivityLifecycle, IUnionSdk {

    //登录外部接口回调
    public static LoginManager.LoginInnerCallback sLoginInnerCallback;
    //登出外部接口回调
    public static LogicAction.LogoutInnerCallback sLogoutInnerCallback;
    //充值外部接口回调
    public static PayManager.PayInnerCallback sPayInnerCallback;
    //退出SDK
    public static LogicAction.ExitInnerCallback sExitInnerCallback;


    /**
     * Created on the first getInstance call and then reused by every later caller.
     */
    private static UnionSDK sInstance;

    private UserCenterAdapter mUserCenterAdapter;

    /**
     * Assigned only in onLoginRsp; pay reads its fields directly, so pay requires onLoginRsp to
     * have run first.
     */
    private UnionUserInfo mUserInfo;

    private LogicAction mLogicAction;


    /**
     * Replaced with a new SDKUserInfo on every init call, even one that fails validation.
     */
    public SDKUserInfo sdkUserInfo= null;//sdk方面存贮信息
    public PayOrderInfo payOrderInfo = null;//订单管理

    public UserPrivacyConfig userPrivacyConfig = new UserPrivacyConfig();

    //是否可以开启后台
    public boolean isResume = false;

    //是否实名
    public boolean isRealName = false;

    // 获取单一实例化对象


    public static UnionSDK getInstance(){
        if (sInstance == null) {
            sInstance = new UnionSDK();
        }
        return sInstance;
    }
    private UnionSDK(){
        mLogicAction = new LogicAction();
    }

    /**
     * 切换帐号的回调
     *
     * */
    @Override
    public void setLogoutCallBack(UnionCallBack logoutCallBack){
        LogUtil.d("UnionSDK setLogoutCallBack");
        if (logoutCallBack == null) {
            throw new RuntimeException("UnionSDK logout fail,UnionCallBack can not be null");
        }
        // The wrapper is an inner-class instance bound to this LogicAction, which reports account
        // switches and logouts through it.
        sLogoutInnerCallback = this.mLogicAction.new LogoutInnerCallback(logoutCallBack);


    }

    /**
     * SDK初始化
     * 初始化SDK
     * @param activity
     *    activity 要传入activity实例
     * @param initCallBack
     *    初始化接口回调
     **/
    @Override
    public void init(Context activity, UnionCallBack initCallBack){
        LogUtil.d("UnionSDK init");
        // These resets run before any validation, and the wrapper is built before the null check,
        // so a null initCallBack still resets state before it throws.
        sdkUserInfo = new SDKUserInfo();
        SDKTimerTask.getInstance().initData();
        LogicAction.InitInnerCallback initInnerCallback = this.mLogicAction.new InitInnerCallback(initCallBack);
        if (initCallBack == null) {
            throw new RuntimeException("UnionSDK init fail,UnionCallBack can not be null");
        }
        // A null context is reported through the wrapper's onFailure instead of a thrown
        // exception.
        if (activity == null) {
            LogUtil.e("UnionSDK init fail,context can not be null");
            initInnerCallback.onFailure("UnionSDK init fail,context can not be null");
            return;
        }
        // setLogoutCallBack must be called before init, otherwise onFailure is reported here, on
        // this activity, and init stops.
        if (sLogoutInnerCallback == null) {
            this.mLogicAction.setContext(activity);
            LogUtil.e("UnionSDK init fail,請把setLogoutCallBack放在init接口前調用");
            initInnerCallback.onFailure("UnionSDK init fail,請把setLogoutCallBack放在init接口前調用");
            return;
        }
        // Created only after both checks pass, so after a failed init it stays null; the lifecycle
        // methods test it for null for that reason.
        mUserCenterAdapter = new UserCenterAdapter(activity);
        this.mLogicAction.init(activity, initInnerCallback);
    }

    /**
     * 用户登录接口
     *
     * @param context
     *            上下文环境
     * @param callback
     *            登录接口回调
     **/
    @Override
    public void login(Context context, UnionCallBack<LoginResponse> callback) {
        JLog.d("UnionSDK login");
    	// The static login callback is replaced before the null check, so even a call that throws
    	// overwrites the previous one.
    	sLoginInnerCallback = LoginManager.getInstance().new LoginInnerCallback(callback);
    	if (callback == null) {
			throw new RuntimeException("UnionCallBack<LoginResponse> can not be null.");
		}
    	if (context == null) {
            LogUtil.e("UnionSDK login fail,context can not be null");
            sLoginInnerCallback.onFailure("UnionSDK login fail,context can not be null");
            return;
        }
    	this.mLogicAction.login(context, sLoginInnerCallback);
    }


    /**
     * 登录接口成功回调
     *
     * @param unionUserInfo
     *            要传入UnionUserInfo实例
     **/
    @Override
    public void onLoginRsp(Context context, UnionUserInfo unionUserInfo){
        LogUtil.d("UnionSDK onLoginRsp");
        LogUtil.d("UnionSDK UnionUserInfo = " + unionUserInfo);
        // Only the access token from the caller survives. The account comes from UserDao under
        // CUR_ACCOUNT and the id from SDKUserInfo.userId.
        String account = UserDao.getInstance().findPassword(UserDao.CUR_ACCOUNT);
        unionUserInfo.setUnion_user_account(account);
        // The id comes from the static SDKUserInfo.userId, which the login flow fills, rather than
        // from the value the caller passed.
        unionUserInfo.setUnion_user_id(SDKUserInfo.userId);
        this.mUserCenterAdapter.setUserInfo(unionUserInfo);
        this.mUserInfo = unionUserInfo;

        UserManager.getInstance().setUserInfo(mUserInfo);

        UserInfo userInfo = new UserInfo();
        userInfo.setUserAccount(unionUserInfo.getUnion_user_account());
        userInfo.setUid(unionUserInfo.getUnion_user_id());
        userInfo.setToken(unionUserInfo.getAccess_token());
        // The real-name check runs with no callback right after login; onResume repeats it while
        // isRealName is false.
        this.mLogicAction.checkRealName(userInfo,null);
    }

    /**
     * 用户登出接口
     * @param activity
     *    activity 要传入activity实例
     * @param logoutCallBack
     *    逻辑账号登出时接口回调
     **/
    @Override
    public void logout(Context activity, UnionCallBack... logoutCallBack){
        // The varargs callbacks are not passed on; the result goes to the wrapper stored by
        // setLogoutCallBack.
        SDKUserInfo.payCoin = 0;
        this.mLogicAction.logout(activity, mUserCenterAdapter, UnionSDK.sLogoutInnerCallback);
    }

    /**
     * 充值接口
     * @param activity
     *    activity 要传入activity实例
     * @param payInfo
     *    paydata 充值数据
     *@param payCallBack
     *    充值时接口回调
     **/
    @Override
    public void pay(Context activity, PayInfo payInfo, UnionCallBack payCallBack) {
        LogUtil.d("UnionSDK pay");
        LogUtil.d("setUserInfo = " + mUserInfo);
        LogUtil.d("payInfo = " + payInfo);

        // A new static pay wrapper is created for each pay call, replacing the previous one.
        sPayInnerCallback = new PayManager.PayInnerCallback(payCallBack);
        if (payCallBack == null) {
            throw new RuntimeException("UnionSDK pay fail,UnionCallBack can not be null");
        }
        if (activity == null) {
            LogUtil.e("UnionSDK pay fail,context can not be null");
            sPayInnerCallback.onFailure("UnionSDK pay fail,context can not be null");
            return;
        }
        // Checks every declared PayInfo field except union_extend, pay_type and synthetic fields,
        // but it only logs problems. For example, an Integer field holding 0 logs "<name> can not
        // be 0", and the payment still proceeds.
        Field[] payInfoFields = payInfo.getClass().getDeclaredFields();
        for (Field field : payInfoFields) {
            field.setAccessible(true);
            try {
                if (field.getName().equals("union_extend")
                        || field.getName().equals("pay_type")
                        || field.isSynthetic())
                    continue;
                if (null == field.get(payInfo)) {
                    LogUtil.e(field.getName() + " can not be " + field.get(payInfo));
                }else if (field.get(payInfo) instanceof Integer
                        && (Integer)field.get(payInfo) == 0){
                    LogUtil.e(field.getName() + " can not be " + field.get(payInfo));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }


        // Unlike the PayInfo check, the first null field here stops the payment. For example, a
        // null field x gives the message "x can not be null" through onFailure, because string
        // concatenation prints null. union_app_id and union_channel are exempt.
        Field[] userInfoFields = mUserInfo.getClass().getDeclaredFields();
        for (Field field : userInfoFields) {
            field.setAccessible(true);
            try {
                if (field.getName().equals("union_app_id")
                        || field.getName().equals("union_channel")
                        || field.isSynthetic())
                    continue;
                if (null == field.get(mUserInfo)) {
                    String message = field.getName() + " can not be " + field.get(mUserInfo);
                    LogUtil.e(message);
                    sPayInnerCallback.onFailure(message);
                    return;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // The payment continues only through the real-name check, keyed by the union user id
        // stored at onLoginRsp.
        this.mLogicAction.checkRealNameForPay(mUserInfo.getUnion_user_id(),mUserInfo,payInfo,payCallBack);
    }

    /**
     * SDK退出接口
     * @param activity
     *    activity 要传入activity实例
     *@param exitCallBack
     *    SDK退出时接口回调
     **/
    @Override
    public void exit(Context activity, ExitCallBack exitCallBack) {
        LogUtil.d("UnionSDK exit");
        // The wrapper receives mUserCenterAdapter, which is still null if init never passed its
        // checks.
        sExitInnerCallback = this.mLogicAction.new ExitInnerCallback(mUserCenterAdapter, exitCallBack);
        if (exitCallBack == null) {
            throw new RuntimeException("UnionSDK exit fail,UnionCallBack can not be null");
        }
        if (activity == null) {
            LogUtil.e("UnionSDK exit fail,context can not be null");
            // A null context is treated as if the player chose to continue, so the game keeps
            // running.
            sExitInnerCallback.onContinueGame();
            return;
        }
       this.mLogicAction.exit(activity);
    }

    /**
     * 创建角色
     * @param activity
     *    activity 要传入activity实例
     *@param roleInfo
     *    角色信息
     **/
    @Override
    public void roleCreate(Context activity, String roleInfo) {
        LogUtil.d("UnionSDK roleCreate = ",roleInfo);
        // The roleBehavior code is 0 for role creation, 1 for role login, 2 for level-up and 3 for
        // role logout.
        this.mLogicAction.roleBehavior(activity, roleInfo, 0);

        // With debug enabled, the raw roleInfo string is shown as a toast.
        if (SdkInfo.getInstance().isDebugEnable()) {
            Toast.makeText(activity, roleInfo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 角色登录
     * @param activity
     *    activity 要传入activity实例
     *@param roleInfo
     *    角色信息
     **/
    @Override
    public void roleLogin(Context activity, String roleInfo) {
        LogUtil.d("UnionSDK roleLogin = ", roleInfo);
        this.mLogicAction.roleBehavior(activity, roleInfo, 1);

        if (SdkInfo.getInstance().isDebugEnable()) {
            Toast.makeText(activity, roleInfo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 角色升级
     * @param activity
     *    activity 要传入activity实例
     *@param roleInfo
     *    角色信息
     **/
    @Override
    public void roleUpdate(Context activity, String roleInfo) {
        LogUtil.d("UnionSDK roleUpdate = ", roleInfo);
        this.mLogicAction.roleBehavior(activity, roleInfo, 2);

        if (SdkInfo.getInstance().isDebugEnable()) {
            Toast.makeText(activity, roleInfo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 角色登出
     * @param activity
     *    activity 要传入activity实例
     *@param roleInfo
     *    角色信息
     **/
    @Override
    public void roleLogout(Context activity, String roleInfo) {
        LogUtil.d("UnionSDK roleLogout = ", roleInfo);
        this.mLogicAction.roleBehavior(activity, roleInfo, 3);

        if (SdkInfo.getInstance().isDebugEnable()) {
            Toast.makeText(activity, roleInfo, Toast.LENGTH_SHORT).show();
        }
    }

    /*************************************  生命周期 ***************************************/
    /**
     * SDK生命周期onCreate(Activity activity, Bundle savedInstanceState)，请在activity的onCreate中调用
     * @param activity
     *    activity 要传入activity实例
     **/
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.d("UnionSDK onCreate");
        ObserverManager.getInstance().notifyObservers(
                new EventMessage(UnionCode.ObserverEvent.ON_CREATE, activity));
    }

    @Override
    public void onStart(Activity activity) {
        LogUtil.d("UnionSDK onStart");
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.d("UnionSDK onResume");
        // The is_login preference decides whether the floating window returns on resume; onDestroy
        // sets it back to false.
        boolean isLogin = PreferenceUtil.getBoolean(activity.getApplicationContext(), "is_login");
        if (isLogin) {
    	    if(this.mUserCenterAdapter != null)this.mUserCenterAdapter.showFloatWindow();
        }

        ObserverManager.getInstance().notifyObservers(
                new EventMessage(UnionCode.ObserverEvent.ON_RESUME, activity));

        activity.sendBroadcast(new Intent().setAction("com.dalan.onResume"));

        // Set to true on each resume; nothing in this class sets it back to false.
        this.isResume = true;


        //未实名时回到前台重新校验实名

        if (!this.isRealName){
            // The recheck needs the user info saved by onLoginRsp, so before login it is skipped;
            // isRealName is not set anywhere in this class.
            if(this.mUserInfo != null){
                UserInfo userInfo = new UserInfo();
                userInfo.setUserAccount(this.mUserInfo.getUnion_user_account());
                userInfo.setUid(this.mUserInfo.getUnion_user_id());
                userInfo.setToken(this.mUserInfo.getAccess_token());
                this.mLogicAction.checkRealName(userInfo,null);

            }

        }
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.d("UnionSDK onPause");

        // The floating window is hidden on every pause, and it is shown again on resume only while
        // is_login is true.
        if(this.mUserCenterAdapter != null)this.mUserCenterAdapter.hideFloatWindow();

        ObserverManager.getInstance().notifyObservers(
                new EventMessage(UnionCode.ObserverEvent.ON_PAUSE, activity));

        activity.sendBroadcast(new Intent().setAction("com.dalan.onPause"));
    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.d("UnionSDK onStop");

        activity.sendBroadcast(new Intent().setAction("com.dalan.onStop"));
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.d("UnionSDK onDestroy");
        // Clearing sLogoutInnerCallback means a later init fails until setLogoutCallBack is called
        // again.
        PreferenceUtil.putBoolean(activity.getApplicationContext(), "is_login",false);
        sLogoutInnerCallback = null;
        if(mUserCenterAdapter != null){
            // The heartbeat stop event is posted only when init created the adapter.
            EventBus.getDefault().post(new HeartbeatEvent(false));
            mUserCenterAdapter.release();
        }
        // The pay-order poller exists only after a login started it.
        if (payOrderInfo != null) payOrderInfo.closeTimer();
        // The shared timer task is closed on every destroy, whether or not a login happened.
        SDKTimerTask.getInstance().closeTask();
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.d("UnionSDK onRestart");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("UnionSDK onActivityResult");
        // The result is forwarded only when init created the adapter; otherwise it is dropped.
        if(this.mUserCenterAdapter != null)this.mUserCenterAdapter.onActivityResult(requestCode, resultCode, data);
    }
}
