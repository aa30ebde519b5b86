package sg.bigo.drarimex.sdk.stat;

/**
 * The network changed to a type (0 none); the network time is counted under it from now.
 */
class NetworkChangedTask implements Runnable {
    final StatManager manager;
    final long rtcTime;
    final long clockTime;
    final int netType;

    NetworkChangedTask(StatManager manager, long rtcTime, long clockTime, int netType) {
        this.manager = manager;
        this.rtcTime = rtcTime;
        this.clockTime = clockTime;
        this.netType = netType;
    }

    @Override
    public void run() {
        // Code 5. A netType of 0 means no network.
        manager.handleEvent(5, rtcTime, clockTime, netType);
    }
}
