/*
 * Forwards float-window, activity-result and release calls to a UserCenter that the constructor
 * creates and initialises, logging any exception these calls throw instead of propagating it.
 * Constructing an adapter registers it on the default EventBus, where HeartbeatEvent decides
 * whether a single static daemon timer runs; release unregisters it and stops that timer. The
 * timer thread posts a signed request carrying the latest token from setUserInfo, so beats only
 * send something once setUserInfo has supplied a token.
 */
package com.oblalio.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.constants.Url;
import com.oblalio.core.common.event.HeartbeatEvent;
import com.oblalio.core.usercenter.api.UserCenter;
import com.oblalio.core.utils.HttpUtil;
import com.oblalio.core.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Wraps UserCenter (float window) for UnionSDK, swallowing its exceptions, and sends the login
 * heartbeat while a HeartbeatEvent(true) is in force.
 */
public class UserCenterAdapter {

    /**
     * 60 000 ms, the gap between consecutive heartbeats.
     */
    private static final long HEARTBEAT_PERIOD_MS = 60 * 1000;
    /** One heartbeat timer per process, so several adapters never stack timers. */
    private static Timer sHeartbeatTimer;

    private final Context mContext;
    private final UserCenter mUserCenter;
    /**
     * volatile because the timer thread reads it in sendHeartbeat while setUserInfo writes it from
     * the caller's thread.
     */
    private volatile UnionUserInfo mUserInfo;

    public UserCenterAdapter(Context context) {
        mContext = context;
        mUserCenter = new UserCenter();
        mUserCenter.init(context);
        // Guarded because EventBus throws when the same instance is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setUserInfo(UnionUserInfo userInfo) {
        mUserInfo = userInfo;
        mUserCenter.setUserInfo(userInfo);
    }

    public void showFloatWindow() {
        try {
            mUserCenter.showFloatWindow(mContext);
        } catch (Exception e) {
            LogUtil.w("showFloatWindow: " + e);
        }
    }

    public void hideFloatWindow() {
        try {
            mUserCenter.hideFloatWindow(mContext);
        } catch (Exception e) {
            LogUtil.w("hideFloatWindow: " + e);
        }
    }

    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The timer is static, so this cancels the shared timer even if a different adapter
        // started it.
        stopHeartbeat();
        try {
            mUserCenter.release();
        } catch (Exception e) {
            LogUtil.w("release: " + e);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            mUserCenter.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LogUtil.w("onActivityResult: " + e);
        }
    }

    @Subscribe
    public void onHeartbeatEvent(HeartbeatEvent event) {
        if (event.isStart()) {
            startHeartbeat();
        } else {
            stopHeartbeat();
        }
    }

    /** (Re)starts the process-wide timer: one beat now, then one every 60 s. */
    private void startHeartbeat() {
        // Locked on the class because the timer is static and subscriber calls run on whatever
        // thread posted the event.
        synchronized (UserCenterAdapter.class) {
            if (sHeartbeatTimer != null) {
                sHeartbeatTimer.cancel();
            }
            // Any previous timer is cancelled first, so repeated start events never leave two
            // timers beating; the daemon flag keeps a running timer from holding the process open.
            sHeartbeatTimer = new Timer("heartbeat", true);
            // Fixed-delay schedule: the first beat runs at 0 ms, and each later beat runs 60 000
            // ms after the previous one actually ran, so a late run shifts every run after it.
            sHeartbeatTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendHeartbeat();
                }
            }, 0, HEARTBEAT_PERIOD_MS);
        }
    }

    private static void stopHeartbeat() {
        synchronized (UserCenterAdapter.class) {
            if (sHeartbeatTimer != null) {
                sHeartbeatTimer.cancel();
                sHeartbeatTimer = null;
            }
        }
    }

    private void sendHeartbeat() {
        // Snapshot of the volatile field, so the null check and the token read see the same
        // object.
        UnionUserInfo userInfo = mUserInfo;
        // With no user or an empty token nothing is sent, but the timer keeps running, so beats
        // resume once setUserInfo provides a token.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccess_token())) {
            LogUtil.d("heartbeat skipped: no user");
            return;
        }
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("access_token", userInfo.getAccess_token());
        // The token is added before putSign, so it is covered by the signature; the request is
        // asynchronous and its outcome is only logged.
        HttpUtil.getInstance().post(Url.HEARTBEAT, ServiceInfo.putSign(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("heartbeat failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("heartbeat: " + response.code());
                // The body is never read; closing it releases the connection back to OkHttp.
                response.close();
            }
        });
    }
}
