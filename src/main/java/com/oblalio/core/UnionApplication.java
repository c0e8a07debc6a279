package com.oblalio.core;

import android.app.Application;
import android.content.Context;

/**
 * Process-wide Application. Registered as android:name in the manifest, so the static context is
 * set before any Activity code runs (UserDao -> DbManager -> DbHelper need it).
 */
public class UnionApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
