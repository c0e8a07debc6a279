/*
 * Singleton that holds a volatile showToast flag and a daemon Timer that resets it to false every
 * PERIOD. initData restarts the timer and clears the flag, and closeTask stops it. After closeTask
 * nothing clears the flag, so a set flag stays true until initData or setShowToast(false).
 */
package com.oblalio.core.status;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Toast 限流：UiUtil sets the flag before each plain toast; this timer clears it every 2 s.
 */
public class SDKTimerTask {

    /**
     * Both the first delay and the repeat interval are 2000 ms. A flag set 1.5 s after a tick
     * clears 0.5 s later, so any set is cleared within 2 s.
     */
    private static final long PERIOD = 2000;

    private static SDKTimerTask sInstance;

    /**
     * Volatile because the timer thread writes it while other threads read and set it.
     */
    private volatile boolean showToast = false;
    private Timer mTimer;

    private SDKTimerTask() {
    }

    public static synchronized SDKTimerTask getInstance() {
        if (sInstance == null) {
            sInstance = new SDKTimerTask();
        }
        return sInstance;
    }

    public synchronized void initData() {
        // Cancels any earlier timer first, so repeated initData calls never leave two timers
        // running.
        closeTask();
        showToast = false;
        // Daemon thread, so the timer alone never keeps the process alive.
        mTimer = new Timer("SDKTimerTask", true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                showToast = false;
            }
        }, PERIOD, PERIOD);
    }

    public synchronized void closeTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }
}
