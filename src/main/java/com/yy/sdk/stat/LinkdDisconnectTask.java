package com.yy.sdk.stat;

/**
 * Records the link-down time taken on the caller's thread.
 */
class LinkdDisconnectTask implements Runnable {
    final ServiceStatManager manager;
    final long rtcTime;
    /**
     * Both times are taken on the caller's thread, so queue delay before run does not shift them.
     */
    final long clockTime;

    LinkdDisconnectTask(ServiceStatManager manager, long rtcTime, long clockTime) {
        this.manager = manager;
        this.rtcTime = rtcTime;
        this.clockTime = clockTime;
    }

    @Override
    public void run() {
        // A disconnect has no value of its own, so 0 is passed.
        manager.handleEvent(ServiceStatManager.EVENT_DISCONNECT, rtcTime, clockTime, 0);
    }
}
