/*
 * Process-wide Observable singleton that broadcasts EventMessage objects to registered observers.
 */
package com.oblalio.core.server.observer;

import java.util.Observable;

/**
 * 消息总线（观察者模式）
 */
public class ObserverManager extends Observable {

    private static ObserverManager sInstance;

    private ObserverManager() {
    }

    public static synchronized ObserverManager getInstance() {
        if (sInstance == null) {
            sInstance = new ObserverManager();
        }
        return sInstance;
    }

    /**
     * setChanged comes first because Observable.notifyObservers does nothing unless the changed
     * flag is set. Other Object arguments go to the inherited method, which skips it.
     */
    public void notifyObservers(EventMessage msg) {
        setChanged();
        super.notifyObservers(msg);
    }
}
