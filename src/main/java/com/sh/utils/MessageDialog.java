package com.sh.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Non-blocking alerts: a Toast posted to the main looper, so it may be called from any thread.
 */
public class MessageDialog {
    public static MessageDialog ins = new MessageDialog();

    private Context context;

    public void init(Context ctx) {
        context = ctx;
    }

    public void ShowAlert(final String msg) {
        final Context ctx = context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
