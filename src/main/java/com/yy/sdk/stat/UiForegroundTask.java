package com.yy.sdk.stat;

/**
 * Records the app's screens coming to the front (1) or leaving it (0).
 */
class UiForegroundTask implements Runnable {
    final ServiceStatManager manager;
    final long rtcTime;
    final long clockTime;
    final int uiForeground;

    UiForegroundTask(ServiceStatManager manager, long rtcTime, long clockTime, int uiForeground) {
        this.manager = manager;
        this.rtcTime = rtcTime;
        this.clockTime = clockTime;
        this.uiForeground = uiForeground;
    }

    @Override
    public void run() {
        // The times were taken when the task was made, so a late run still records when the change
        // happened.
        manager.handleEvent(ServiceStatManager.EVENT_FOREGROUND_CHANGED, rtcTime, clockTime, uiForeground);
    }
}
