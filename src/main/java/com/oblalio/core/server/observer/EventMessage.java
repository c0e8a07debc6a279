/*
 * Message passed through ObserverManager. Each constructor sets either the event number or the
 * tag, leaving the other at 0 or null, and both keep the context.
 */
package com.oblalio.core.server.observer;

import android.content.Context;

/**
 * ObserverManager 分发的消息：事件编号（UnionCode.ObserverEvent）或被点击视图的 tag
 */
public class EventMessage {

    private int what;
    private String tag;
    /**
     * Final and set by both constructors, unlike what and tag.
     */
    private final Context context;

    public EventMessage(int what, Context context) {
        this.what = what;
        this.context = context;
    }

    public EventMessage(String tag, Context context) {
        this.tag = tag;
        this.context = context;
    }
}
