/*
 * Turns each system connectivity broadcast into a NetUtil state code and hands it to whatever
 * listener BaseActivity.netEvent holds at that moment; broadcasts with any other action are
 * ignored.
 */
package com.jalneto.mobile.xycq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Passes connectivity changes (NetUtil codes) to the most recently created activity,
 * BaseActivity.netEvent.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetEvent {
        void onNetChange(int netMobile);
    }

    public NetBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int code = NetUtil.getNetWorkState(context);
        // The static field is read once into a local, so a listener cleared between the null check
        // and the call is never dereferenced.
        NetEvent listener = BaseActivity.netEvent;
        if (listener != null) {
            listener.onNetChange(code);
        }
    }
}
