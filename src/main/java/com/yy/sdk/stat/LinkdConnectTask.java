/*
 * Carries the wall-clock time, elapsed-clock time and network type captured when the link
 * connected. It replays them later as a connect event through ServiceStatManager.handleEvent, on
 * whichever thread runs it.
 */
package com.yy.sdk.stat;

class LinkdConnectTask implements Runnable {
    final ServiceStatManager manager;
    final long rtcTime;
    final long clockTime;
    final int netType;
    
    LinkdConnectTask(ServiceStatManager manager, long rtcTime, long clockTime, int netType) {
        this.manager = manager;
        this.rtcTime = rtcTime;
        this.clockTime = clockTime;
        this.netType = netType;
    }

    @Override
    public void run() {
        manager.handleEvent(ServiceStatManager.EVENT_CONNECT, rtcTime, clockTime, netType);
    }
}
