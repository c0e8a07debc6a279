/*
 * Immutable flag that UserCenterAdapter.onHeartbeatEvent reads to start or stop its timer.
 */
package com.oblalio.core.common.event;

/**
 * EventBus 事件：true 开启心跳，false 停止心跳
 */
public class HeartbeatEvent {

    private final boolean start;

    public HeartbeatEvent(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}
