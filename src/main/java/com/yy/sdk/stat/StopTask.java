/*
 * Carries the wall-clock and elapsed-clock times captured by onServiceDestroy. It replays them as
 * the stop event through ServiceStatManager.handleEvent, with data 0.
 */
package com.yy.sdk.stat;

class StopTask implements Runnable {
    final ServiceStatManager manager;
    final long rtcTime;
    final long clockTime;
    
    StopTask(ServiceStatManager manager, long rtcTime, long clockTime) {
        this.manager = manager;
        this.rtcTime = rtcTime;
        this.clockTime = clockTime;
    }

    @Override
    public void run() {
        manager.handleEvent(ServiceStatManager.EVENT_SVC_STOP, rtcTime, clockTime, 0);
    }
}
