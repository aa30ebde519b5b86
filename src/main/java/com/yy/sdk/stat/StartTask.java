/*
 * Carries the service-start wall-clock time, elapsed-clock time and alive state captured by
 * onServiceCreate; the alive state (-1, 0 or 1) is held in netType. It replays them as the start
 * event through ServiceStatManager.handleEvent.
 */
package com.yy.sdk.stat;

class StartTask implements Runnable {
    final ServiceStatManager manager;
    final long rtcTime;
    final long clockTime;
    final int netType;
    
    StartTask(ServiceStatManager manager, long rtcTime, long clockTime, int netType) {
        this.manager = manager;
        this.rtcTime = rtcTime;
        this.clockTime = clockTime;
        this.netType = netType;
    }

    @Override
    public void run() {
        manager.handleEvent(ServiceStatManager.EVENT_SVC_START, rtcTime, clockTime, netType);
    }
}
