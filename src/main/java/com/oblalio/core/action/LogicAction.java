/*
 * Drives the SDK's startup and account flows for a game. init loads SDK and device info, then
 * polls for a UI config every 500 ms until one answer arrives. The privacy step then runs on the
 * main thread, repeating each second until the user agrees. Agreement leads to an OAID lookup, a
 * permission check, emulator detection and finally an activation request, whose result goes to the
 * callback given to init. Login opens the login screen, while pay, real-name and phone-binding
 * flows run a server check through AccountManager or PayManager first, and heartbeat start and
 * stop are posted through EventBus. mContext is shared by every step and by the inner callback
 * classes, which report results on that Activity's UI thread.
 */
package com.oblalio.core.action;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.oblalio.core.UnionApplication;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.adapter.UserCenterAdapter;
import com.oblalio.core.common.bean.DeviceInfo;
import com.oblalio.core.common.bean.InitInfoBean;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.event.HeartbeatEvent;
import com.oblalio.core.httpServer.AccountHttpHelper;
import com.oblalio.core.interfaces.ExitCallBack;
import com.oblalio.core.interfaces.ILogicAction;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.permission.PermissionCallBack;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.server.pay.PayManager;
import com.oblalio.core.status.SDKUserInfo;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.TimeUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.log.JLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 业务层，登录、初始化等行为
 */
public class LogicAction implements ILogicAction {
    /**
     * Shared context for every step and for the inner callback classes; setContext, init and exit
     * each replace it, and the inner classes cast it to Activity, so it must be an Activity when
     * they run.
     */
    private Context mContext;

    /**
     * 联盟回调
     */
    private UnionCallBack<LoginResponse> loginInnerCallback;
    /**
     * Caller's init callback; startEmulatorService passes it to activate, so it receives the
     * activation result.
     */
    private UnionCallBack unionCallBack;
    /**
     * Privacy poller started after the first UI config answer when a privacy config exists; it
     * rereads the isAgreePrivacyPolicy preference every second and is cancelled once userPrivacy
     * runs with agreement.
     */
    private Timer timer;
    /**
     * Set once the policy screen has been opened; from then on a tick without agreement only
     * reopens it after UnionSDK reports isResume.
     */
    private boolean isRunActivity;

    /**
     * Kept with loginInnerCallback for the most recent login; each login call overwrites both.
     */
    private Context loginContext;

    /**
     * 初始化SDK
     */
    private SdkInfo mSdkInfo;
    /**
     * 设备信息
     */
    private DeviceInfo mDeviceInfo;


    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Shared by the OAID callbacks and the 500 ms fallback in activate; it is only ever set to
     * true, so once set, no later OAID answer or fallback activates again.
     */
    private boolean isSdkInit=false;

    @Override
    public void init(Context context, UnionCallBack unionCallBack) {
        // Replaces any context set earlier; the SDK and device singletons below are given its
        // application context, which is why isSDKInit needs init rather than setContext alone.
        mContext = context;
        this.unionCallBack = unionCallBack;
        mSdkInfo = SdkInfo.getInstance().init(mContext.getApplicationContext());
        mDeviceInfo = DeviceInfo.getInstance().init(mContext.getApplicationContext());
        //是否开启debug日志
        setDebugMode(mSdkInfo.isDebugEnable());
        // 初始化时先置为未登录
        PreferenceUtil.putBoolean(UnionApplication.getContext(), "is_login", false);
        // Cleared before polling so the first UI config answer of this init is handled again, even
        // if an earlier init had already ended polling.
        isRequestUiConfigSuccessful = false;
        try {
            // A timer that is still polling is reused, so calling init again never stacks a second
            // poller. It fires after 100 ms and then every 500 ms until a request is answered.
            if (fetchUiTimer == null) {
                fetchUiTimer = new Timer();
                // Fixed-rate scheduling means a slow request does not delay the next tick, so
                // several requests can be in flight at once.
                fetchUiTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        fetchUiConfig();
                    }
                }, 100, 500);
            }
        } catch (Exception e) {
            // If the timer cannot be created or scheduled, one request is sent directly on this
            // thread instead of polling.
            e.printStackTrace();
            Log.d("fetchUiTime", e.getMessage());
            fetchUiConfig();
        }
    }

    private Timer fetchUiTimer;

    private boolean isRequestUiConfigSuccessful = false;

    /**
     * One poll tick: sends a UI config request and, on the first answer, moves to the privacy
     * step; success without a privacy config skips straight to agreement, otherwise the privacy
     * poller takes over.
     */
    private void fetchUiConfig() {
        try {

            fetchUiConfig(new UnionCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // Each timer tick sends its own request, so several can succeed. Only the
                    // first one cancels polling and goes on to the privacy step; the rest return
                    // here. The answers arrive on several worker threads at once, so the check
                    // and the cancel are done under one lock.
                    synchronized (LogicAction.this) {
                        if (isRequestUiConfigSuccessful) {
                            return;
                        }
                        if (fetchUiTimer != null) {
                            fetchUiTimer.cancel();
                            fetchUiTimer = null;
                            isRequestUiConfigSuccessful = true;
                        }
                    }
                    // Without a privacy config there is nothing to ask, so startup continues as if
                    // the user agreed.
                    if (UnionSDK.getInstance().userPrivacyConfig == null) {
                        userPrivacy(true);
                        return;
                    }
                    // The poller starts 200 ms later and repeats every 1000 ms; one still running
                    // from an earlier init is reused instead of starting another.
                    if (timer == null) {
                        timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                // Each tick reads the stored answer, so agreement given on the
                                // policy screen is picked up within about a second.
                                boolean isAgree = PreferenceUtil.getBoolean(mContext, "isAgreePrivacyPolicy");
                                userPrivacy(isAgree);
                            }
                        }, 200, 1000);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    Log.d("LogicAction-onFailure", msg);
                    // A failed UI config request does not block startup. It goes on once as if the
                    // user had agreed, and polling stops as it does on success.
                    if (endFetchUi()) userPrivacy(true);
                }
            });
        } catch (Exception e) {
            Log.d("fetchUiConfig", e.getMessage());
            // Anything thrown while building or sending the request, such as a bad sdk_version
            // value, ends up here and is also treated as agreement, once.
            if (endFetchUi()) userPrivacy(true);
        }
    }

    /** Stops the fetch timer on a failed answer; false when an earlier answer already ended polling. */
    private synchronized boolean endFetchUi() {
        if (isRequestUiConfigSuccessful) {
            return false;
        }
        isRequestUiConfigSuccessful = true;
        if (fetchUiTimer != null) {
            fetchUiTimer.cancel();
            fetchUiTimer = null;
        }
        return true;
    }

    /**
     * Runs on the main looper. Without agreement it opens the policy screen if the privacy config
     * asks for a dialog, or else treats the user as agreeing; with agreement it stops the privacy
     * poller, starts an OAID lookup that only records the value, then checks the phone-state
     * permission before emulator detection and activation.
     */
    private void userPrivacy(final boolean isAgree) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isAgree) {
                    // Once the screen has been opened, ticks return here until UnionSDK sets
                    // isResume, so the screen is not reopened every second; isResume is then
                    // cleared so the next reopen again waits for a resume.
                    if (isRunActivity) {
                        if (!UnionSDK.getInstance().isResume) {
                            return;
                        }
                    }

                    UnionSDK.getInstance().isResume = false;
                    if (UnionSDK.getInstance().userPrivacyConfig.isOpenDialog()) {
                        isRunActivity = true;
                        UiAction uiAction = new UiAction();
                        uiAction.invokeRelevantPolicy(mContext);
                    } else {
                        // No dialog configured: posts itself again with agreement, so startup
                        // continues on a later main-loop turn.
                        userPrivacy(true);
                    }
                } else {
                    // Agreement ends the need to reread the preference; if the poller kept running
                    // it would call userPrivacy each second and repeat the OAID, permission and
                    // emulator steps.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // This lookup only stores DeviceInfo.oaid and ignores errors; activate makes
                    // its own lookup and decides from that one.
                    DeviceID.getOAID(mContext, new IGetter() {
                        @Override
                        public void onOAIDGetComplete(String oaid) {
                            LogUtil.d("Appoaid=" + oaid);
                            DeviceInfo.oaid = oaid;
                        }

                        @Override
                        public void onOAIDGetError(Exception error) {
                        }
                    });
                    checkAndRequestPermission(mContext, new PermissionCallBack() {
                        @Override
                        public void onCallBack() {
                            LogUtil.d("checkAndRequestPermission");
                            startEmulatorService(mContext);
                        }
                    });

                }


            }
        });
    }

    /**
     * Sets both loggers from the SDK config flag: JLog is initialised with it and LogUtil logging
     * is switched on or off.
     */
    private void setDebugMode(boolean isDebug) {
        //是否开启debug日志
        JLog.init(isDebug);
        if (isDebug) {
            LogUtil.d("UnionSDK had open debug model");
            LogUtil.enableLog();
        } else {
            LogUtil.d("UnionSDK had close debug model");
            LogUtil.disableLog();
        }
    }

    /**
     * Runs emulator detection once and stores the same result under three preference keys, then
     * activates; if detection throws, activation still runs from the catch.
     */
    private void startEmulatorService(Context context) {
        try {
            //获取是否模拟器
            boolean isEmulator = EmulatorDetectUtil.isEmulator(context);
            PreferenceUtil.putBoolean(context, "is_emulator1", isEmulator);
            PreferenceUtil.putBoolean(context, "is_emulator3", isEmulator);
            PreferenceUtil.putBoolean(context, "is_emulator2", isEmulator);
            activate(context, unionCallBack);
            LogUtil.d("LogicAction-startEmulatorService1");
        } catch (Exception e) {
            LogUtil.d("LogicAction-startEmulatorService2");
            activate(context, unionCallBack);
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Activation runs after whichever comes first: the OAID callback or the 500 ms fallback below.
     * isSdkInit stops the OAID callbacks and the fallback from both activating.
     */
    private void activate(final Context context, final UnionCallBack initInnerCallback) {
        // For example, if the OAID answer arrives after 300 ms, that callback sets isSdkInit and
        // activates, and the fallback finds isSdkInit true at 500 ms and does nothing; if it
        // arrives at 700 ms, the fallback has already activated and the callback only records the
        // OAID.
        LogUtil.d("LogicAction-activate");
        try {
            DeviceID.getOAID(context, new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    DeviceInfo.oaid = oaid;
                    // An OAID containing "00000000-" is looked up again through the HMS
                    // AdvertisingIdClient, which may replace DeviceInfo.oaid or record the
                    // limit-ad-tracking state.
                    if (oaid != null && oaid.contains("00000000-")) {
                        huaweiOaidJudgmentResults(mContext);
                    }
                    // mediaOaid keeps the value reported by the OAID library, even when the HMS
                    // lookup above has replaced DeviceInfo.oaid.
                    if (oaid != null && !oaid.equals("")) {
                        DeviceInfo.mediaOaid = oaid;
                    }
                    if (!isSdkInit) {
                        isSdkInit = true;
                        fetchOaid(context);
                        toActivate(context, initInnerCallback);
                    }
                }

                @Override
                public void onOAIDGetError(Exception error) {
                    if (!isSdkInit) {
                        isSdkInit = true;
                        fetchOaid(context);
                        toActivate(context, initInnerCallback);
                    }
                }
            });
        } catch (final Exception e) {
            // If starting the lookup throws, activation runs at once without checking isSdkInit.
            isSdkInit = true;
            fetchOaid(context);
            toActivate(context, initInnerCallback);
        }

        // 500毫秒内未获取到oaid时直接激活
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isSdkInit) {
                    isSdkInit = true;
                    toActivate(context, initInnerCallback);
                }
            }
        }, 500);
    }

    /**
     * 华为Oaid判断结果
     */
    private void huaweiOaidJudgmentResults(Context context) {
        // The HMS lookup runs synchronously on the calling thread, here an OAID callback; any
        // failure, including a null id, is printed and leaves the earlier values as they were.
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            String id = advertisingIdInfo.getId();
            // An id without the pattern replaces the OAID; otherwise only the limit-ad-tracking
            // state is kept in huaweiAdIsOpen.
            if (!id.contains("00000000-")) {
                DeviceInfo.oaid = id;
            } else {
                DeviceInfo.huaweiAdIsOpen = advertisingIdInfo.isLimitAdTrackingEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the activation request from app, channel, timestamp, version and device fields;
     * parameters is reassigned to the map putSignAndExtraData returns, and that map is what is
     * sent.
     */
    private void toActivate(final Context context, final UnionCallBack initInnerCallback) {
        LogUtil.d("LogicAction-toActivate");

        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("app_id", SdkInfo.getInstance().getAppId());// 游戏ID
        parameters.put("ad_id", SdkInfo.getInstance().getUnionChannel());// 联运渠道号
        parameters.put("action_type", "active");// 动作类型：激活
        parameters.put("time", TimeUtil.unixTimeString());// 时间戳
        // 扩展数据extra
        parameters.put("extra", DeviceInfo.getInstance().getExtraData());
        parameters.put("app_version", DeviceInfo.getInstance().getVersionCode() + "");// 游戏版本号
        parameters.put("os", "1");// 操作系统
        parameters.put("clientid", mDeviceInfo.getIMEI());

        parameters = ServiceInfo.putSignAndExtraData(parameters);

        AccountHttpHelper.getInstance().activate(parameters, new UnionCallBack<InitInfoBean>() {

            @Override
            public void onSuccess(InitInfoBean bean) {
                // Orientation is read from mContext when the answer arrives, so the stored
                // game-right image matches the orientation at that moment, not at init.
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    SdkInfo.getInstance().setGameRight(bean.getHorizontalImg());
                } else {
                    SdkInfo.getInstance().setGameRight(bean.getVerticalImg());
                }
                // The init callback gets null, not the bean; the game-right image is all that is
                // kept from it here.
                initInnerCallback.onSuccess(null);
            }

            @Override
            public void onFailure(String msg) {
                initInnerCallback.onFailure(msg);
            }
        });
    }

    /**
     * 拉取ui配置列表
     *
     * @param initInnerCallback
     */
    private void fetchUiConfig(final UnionCallBack initInnerCallback) {
        // The response body is not passed on: success always reports the string "success", and
        // failure forwards the message.
        LogUtil.d("LogicAction-fetchUiConfig");
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("app_id", SdkInfo.getInstance().getAppId());
        parameters.put("ad_id", SdkInfo.getInstance().getUnionChannel());
        parameters.put("time", TimeUtil.unixTimeString());
        // For example, a version of "2.1" is sent as 2.1, while "2.1.0" makes Double.valueOf throw
        // before any request is made.
        parameters.put("sdk_version", Double.valueOf(SdkInfo.getInstance().getSdkVersion()));
        parameters = ServiceInfo.putSign(parameters);
        AccountHttpHelper.getInstance().getUiConfig(parameters, new UnionCallBack<String>() {

            @Override
            public void onSuccess(String data) {
                initInnerCallback.onSuccess("success");
            }

            @Override
            public void onFailure(String msg) {
                initInnerCallback.onFailure(msg);
            }
        });
    }




    /**
     * 6.0以上运行时权限申请
     */
    private void checkAndRequestPermission(Context context, PermissionCallBack back) {
        // Asks for READ_PHONE_STATE only when the privacy config enables it and the configured
        // interval has passed since the stored last request; otherwise the callback runs at once.
        // The timestamp is saved right after the request starts, not when the user answers.
        if (UnionSDK.getInstance().userPrivacyConfig.requestPermissions) {
            long requestPermissionsTime = PreferenceUtil.getLong(UnionApplication.getContext(), "requestPermissionsTime");
            // The interval is multiplied by 3,600,000, so it is in hours: with 24, a request made
            // at stored time T is repeated only after T + 86,400,000 ms.
            long time = UnionSDK.getInstance().userPrivacyConfig.requestPermissionsTime * 60 * 60 * 1000;
            long time2 = requestPermissionsTime + time;
            if (System.currentTimeMillis() > time2) {
                UiUtil.requestSelfPermission(context, 258, back, Manifest.permission.READ_PHONE_STATE);
                PreferenceUtil.putLong(UnionApplication.getContext(), "requestPermissionsTime", System.currentTimeMillis());
            } else {
                back.onCallBack();
            }
        } else {
            back.onCallBack();
        }

    }

    /**
     * 6.0以上运行时权限申请
     */
    private void checkAndRequestPermission(Context context) {
        // Collects phone-state and storage permissions not yet granted and requests them in one
        // call; nothing is requested when all three are granted.
        List<String> requestPermissionList = new ArrayList<>();
        // 设备识别
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        // 存储读写
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (requestPermissionList.size() != 0) {
            UiUtil.requestSelfPermission(context, requestPermissionList.toArray(new String[0]));
        }
    }

    /**
     * 登陆
     *
     * @param uiCallback
     */
    @Override
    public void login(Context context, UnionCallBack<LoginResponse> uiCallback) {
        // The callback and context are stored before the init check, so they are replaced even
        // when the call then fails.
        this.loginInnerCallback = uiCallback;
        this.loginContext = context;
        // Passes only after init has set the context and both info singletons; it does not wait
        // for activation.
        if (isSDKInit()) {
            JLog.d("UnionSDK invokeLoginUI");
            UiAction uiAction = new UiAction();
            uiAction.invokeLoginUI(context);
        } else {
            JLog.e("UnionSDK not init yet");
            uiCallback.onFailure("UnionSDK not init yet");
        }
    }

    /**
     * 退出登陆
     *
     * @param context
     * @param userCenterAdapter
     * @param uiCallback
     */
    @Override
    public void logout(Context context, UserCenterAdapter userCenterAdapter, UnionCallBack uiCallback) {
        // The heartbeat stop is posted before the login check, so it goes out even when nobody was
        // logged in; is_login is only read here, and LogoutInnerCallback is what clears it.
        EventBus.getDefault().post(new HeartbeatEvent(false));
        // 判断登陆和退出都是这个状态
        boolean isLogin = PreferenceUtil.getBoolean(UnionApplication.getContext(), "is_login");
        if (isLogin) {
            LogUtil.d("UnionSDK logout onSuccess");
            uiCallback.onSuccess(null);
        } else {
            LogUtil.d("UnionSDK logout onFailure");
            uiCallback.onFailure("没有登录");
        }
    }

    /**
     * 支付
     *
     * @param context
     * @param unionUserInfo
     * @param payInfo
     */
    @Override
    public void pay(final Context context, final UnionUserInfo unionUserInfo, final PayInfo payInfo) {
        // PayManager receives the user and order before the anti-addiction query; true opens the
        // anti-addiction dialog instead of paying, false opens the pay UI with SDKUserInfo.payUrl,
        // and a failed query only logs, so no screen opens.
        LogUtil.d("UnionSDK invokePayUI");
        PayManager.getInstance().init(unionUserInfo, payInfo);
        PayManager.getInstance().isAntiAddiction(new UnionCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    UiAction uiAction = new UiAction();
                    uiAction.invokeAntiAddictionDialog(context);
                } else {
                    UiAction uiAction = new UiAction();
                    uiAction.invokePayUI(context, unionUserInfo, payInfo, SDKUserInfo.payUrl);

                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.d(msg);
            }
        });
    }

    /**
     * 支付（不检查防沉迷）
     *
     * @param context
     * @param unionUserInfo
     * @param payInfo
     */
    public void payWithoutAntiAddiction(final Context context, final UnionUserInfo unionUserInfo, final PayInfo payInfo) {
        // Skips the anti-addiction query but still sets up PayManager before opening the pay UI,
        // as pay does.
        PayManager.getInstance().init(unionUserInfo, payInfo);
        UiAction uiAction = new UiAction();
        uiAction.invokePayUI(context, unionUserInfo, payInfo, SDKUserInfo.payUrl);
    }

    /**
     * 实名认证
     *
     * @param userInfo 用户信息
     */
    @Override
    public void checkRealName(final UserInfo userInfo, final UnionCallBack uiCallback) {
        // Checks real-name status for the login scene with an empty amount. A bean saying not
        // real-name opens the real-name screen; a null or real-name bean sets UnionSDK.isRealName
        // and continues to the phone-binding check, and a failed request goes to that check
        // without setting the flag.
        JLog.v("实名");
        AccountManager accountManager = new AccountManager();
        accountManager.checkRealName(userInfo.getUid(), "", "login", new UnionCallBack<RealNameBean>() {
            @Override
            public void onSuccess(RealNameBean realNameBean) {
                JLog.v("实名", realNameBean);
                if (realNameBean != null && !realNameBean.isRealName()) {
                    UiAction uiAction = new UiAction();
                    uiAction.invokeRealNameUI(mContext, realNameBean, userInfo);
                } else {
                    UnionSDK.getInstance().isRealName = true;
                    checkBindTel(userInfo,null);
                }
            }

            @Override
            public void onFailure(String msg) {
                checkBindTel(userInfo,null);
            }
        });
    }

    /**
     * 支付实名认证
     *
     * @param userId
     * @param unionUserInfo 用户信息
     * @param payInfo       支付信息
     * @param uiCallback    回调
     */
    @Override
    public void checkRealNameForPay(String userId, final UnionUserInfo unionUserInfo, final PayInfo payInfo, final UnionCallBack uiCallback) {
        // Checks real-name status for the pay scene, sending the order total as a string. For
        // example, a real-name bean with isCanPay true opens the pay confirmation dialog, while
        // isCanPay false, a null bean or a failed request opens the pay UI directly, without the
        // anti-addiction query.
        AccountManager accountManager = new AccountManager();
        String payMoney = String.valueOf(payInfo.getTotal_charge());
        accountManager.checkRealName(userId, payMoney, "pay", new UnionCallBack<RealNameBean>() {
            @Override
            public void onSuccess(RealNameBean realNameBean) {
                JLog.v(realNameBean);
                if (realNameBean != null) {
                    if (!realNameBean.isRealName()) {
                        // The real-name screen takes a UserInfo, so one is built from the union
                        // account, id and access token.
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserAccount(unionUserInfo.getUnion_user_account());
                        userInfo.setUid(unionUserInfo.getUnion_user_id());
                        userInfo.setToken(unionUserInfo.getAccess_token());
                        //去实名
                        UiAction uiAction = new UiAction();
                        uiAction.invokeRealNameUIForPay(mContext, realNameBean, userInfo, unionUserInfo, payInfo);

                    } else {
                        // 提示用户是否能支付
                        if (realNameBean.isCanPay()) {
                            UiAction uiAction = new UiAction();
                            uiAction.invokePayDialog(mContext, realNameBean, unionUserInfo, payInfo);
                        } else {
                            payWithoutAntiAddiction(mContext, unionUserInfo, payInfo);
                        }
                    }
                } else {
                    payWithoutAntiAddiction(mContext, unionUserInfo, payInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                payWithoutAntiAddiction(mContext, unionUserInfo, payInfo);

            }
        });
    }

    /**
     * 绑定手机
     *
     * @param userInfo   用户信息
     * @param uiCallback 回调
     */
    @Override
    public void checkBindTel(final UserInfo userInfo, final UnionCallBack uiCallback) {
        // Starts the heartbeat when the phone is bound or the is_remind_bind_phone flag is set;
        // otherwise opens the bind-phone screen with the user's token and uid. A failed check only
        // logs, so the heartbeat is not started here.
        AccountManager accountManager = new AccountManager();
        accountManager.checkBindTel(userInfo, new UnionCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean isBound) {
                if (!isBound) {
                    //去绑定手机
                    if (!PreferenceUtil.getBoolean(mContext, "is_remind_bind_phone")) {
                        UiAction uiAction = new UiAction();
                        uiAction.invokeBindPhoneUI(mContext, userInfo.getToken(), userInfo.getUid());
                    } else {
                        // 开启心跳
                        EventBus.getDefault().post(new HeartbeatEvent(true));
                    }
                } else {
                    // 开启心跳
                    EventBus.getDefault().post(new HeartbeatEvent(true));
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.d(msg);
            }
        });
    }

    /**
     * 退出游戏
     */
    @Override
    public void exit(Context context) {
        // mContext is replaced first, so later work in this class, including the exit callbacks,
        // uses the context passed here.
        LogUtil.d("UnionSDK invokeExitUI");
        mContext = context;
        UiAction uiAction = new UiAction();
        uiAction.invokeExitUI(context);
    }


    /**
     * 角色行为
     *
     * @param context  上下文
     * @param roleName
     * @param level
     */
    @Override
    public void roleBehavior(Context context, String roleName, int level) {
        // UserManager must already hold a user, since its access token is read without a null
        // check.
        AccountManager accountManager = new AccountManager();
        String token = UserManager.getInstance().getUserInfo().getAccess_token();
        accountManager.roleBehavior(token, roleName, level);
    }


    /**
     * True once init has run; setContext alone leaves the info singletons null.
     */
    private boolean isSDKInit() {
        return mContext != null && mSdkInfo != null && mDeviceInfo != null;
    }

    private void fetchOaid(final Context context) {

    }


    // 内嵌回调类

    /**
     * 初始化回调
     */
    public class InitInnerCallback implements UnionCallBack {

        /**
         * Caller's init callback; each result is forwarded on the UI thread of mContext.
         */
        private UnionCallBack unionCallBack;

        public InitInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        /**
         * mContext is cast to Activity to reach runOnUiThread, so it must be an Activity when this
         * runs.
         */
        @Override
        public void onSuccess(Object data) {
            LogUtil.d("InitInnerCallback onSuccess");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onSuccess(null);
                }
            });
        }

        @Override
        public void onFailure(final String msg) {
            LogUtil.d("InitInnerCallback onFailure : " + msg);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The failure is forwarded first, then a dialog that cannot be cancelled is
                    // shown; its only button dismisses it and ends the process with
                    // System.exit(0), so the game cannot continue after a failed init.
                    unionCallBack.onFailure(msg);

                    //初始化失败弹窗
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("初始化失败,退出游戏");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            System.exit(0);
                        }
                    });
                    builder.create().show();
                }
            });
        }
    }

    /**
     * 登出回调类
     */
    public class LogoutInnerCallback implements UnionCallBack {

        /**
         * Caller's logout callback, reached on the UI thread of mContext.
         */
        private UnionCallBack unionCallBack;

        public LogoutInnerCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onSuccess(Object data) {
            // is_login is cleared before the caller hears of success, so a later logout call
            // reports not logged in.
            PreferenceUtil.putBoolean(UnionApplication.getContext(), "is_login", false);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onSuccess(null);
                }
            });
        }

        @Override
        public void onFailure(final String msg) {
            LogUtil.d("LogoutInnerCallback onFailure : " + msg);
            // The message is shown as a toast and also forwarded to the caller.
            UiUtil.showShortToastOnUiThread(mContext, msg);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onFailure(msg);
                }
            });
        }
    }

    /**
     * 退出游戏回调
     */
    public class ExitInnerCallback implements ExitCallBack {

        private ExitCallBack unionCallBack;
        /**
         * With a null adapter, exit skips clearing user info and both flows skip their heartbeat
         * events.
         */
        private UserCenterAdapter userCenterAdapter;

        public ExitInnerCallback(UserCenterAdapter userCenterAdapter, ExitCallBack unionCallBack) {
            this.userCenterAdapter = userCenterAdapter;
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onExitGame() {
            LogUtil.d("ExitInnerCallback onExitGame");
            // The exit broadcast is sent from the current thread before the caller is told.
            mContext.sendBroadcast(new Intent().setAction("com.dalan.onExit"));
            if (userCenterAdapter != null) {
                userCenterAdapter.setUserInfo(null);
                EventBus.getDefault().post(new HeartbeatEvent(false));
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unionCallBack.onExitGame();
                }
            });
        }

        @Override
        public void onContinueGame() {
            LogUtil.d("ExitInnerCallback onContinueGame");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The heartbeat restarts on continue only when a user center was given,
                    // matching the stop in onExitGame.
                    if (userCenterAdapter != null) {
                        EventBus.getDefault().post(new HeartbeatEvent(true));
                    }
                    unionCallBack.onContinueGame();
                }
            });
        }
    }

}
