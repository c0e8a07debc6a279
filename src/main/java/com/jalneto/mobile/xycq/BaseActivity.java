/*
 * Tracks network state for the activities that extend it. On creation it publishes itself through
 * the static netEvent, registers a NetBroadcastReceiver for connectivity broadcasts and reads the
 * current state once. After that, onNetChange keeps the netMobile code up to date. Codes 0 and 1
 * count as connected. The receiver is unregistered in onDestroy, so onCreate must have run first.
 */
package com.jalneto.mobile.xycq;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public abstract class BaseActivity extends Activity implements NetBroadcastReceiver.NetEvent {
    public static NetBroadcastReceiver.NetEvent netEvent;
    /**
     * Last network code seen, from NetUtil or the receiver. It starts at 0, so it reads as
     * connected until inspectNet runs.
     */
    private int netMobile;
    private NetBroadcastReceiver receiver;

    public boolean inspectNet() {
        this.netMobile = NetUtil.getNetWorkState(BaseActivity.this);
        return isNetConnect();
    }

    @Override
    public void onNetChange(int netMobile) {
        Log.i(SDKUtil.TAG, "onNetChange: 网络变化-- + "+netMobile);
        this.netMobile = netMobile;
        /**
         * 接口回掉 网络变化
         */
        if (0 == netMobile || 1 == netMobile ) {
        } else {
            // 没有网络
            Toast.makeText(this, "您没有联网, 请联网后重试.", Toast.LENGTH_SHORT).show();
        }
        isNetConnect();
    }

    /**
     * 判断有无网络 。
     *
     * @return true 有网, false 没有网络.
     */
    public boolean isNetConnect() {
        // Only codes 1 and 0 count as connected; -1 and every other code return false.
        if (netMobile == 1) {
            return true;
        } else if (netMobile == 0) {
            return true;
        } else if (netMobile == -1) {
            return false;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static netEvent always points at the most recently created activity, which is the one
        // that receives network changes.
        netEvent = this;

        receiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
        inspectNet();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
