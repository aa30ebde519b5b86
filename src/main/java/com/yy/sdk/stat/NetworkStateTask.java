package com.yy.sdk.stat;

/**
 * Records a network change with the new network type (0 when no network is available).
 */
class NetworkStateTask implements Runnable {
    final ServiceStatManager manager;
    final long rtcTime;
    final long clockTime;
    /**
     * 0 when no network is available. Otherwise the type of the new network.
     */
    final int netType;

    NetworkStateTask(ServiceStatManager manager, long rtcTime, long clockTime, int netType) {
        this.manager = manager;
        this.rtcTime = rtcTime;
        this.clockTime = clockTime;
        this.netType = netType;
    }

    @Override
    public void run() {
        // The times were taken when the change was seen, not when this task runs.
        manager.handleEvent(ServiceStatManager.EVENT_NETWORK_CHANGED, rtcTime, clockTime, netType);
    }
}
