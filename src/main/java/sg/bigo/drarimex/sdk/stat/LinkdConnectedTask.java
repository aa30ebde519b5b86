package sg.bigo.drarimex.sdk.stat;

/**
 * The link came up on a network type, at the times taken on the caller's thread.
 */
class LinkdConnectedTask implements Runnable {
    final StatManager manager;
    /**
     * Both times were taken when the event happened, so delay in the queue does not shift them.
     */
    final long rtcTime;
    final long clockTime;
    final int networkType;

    LinkdConnectedTask(StatManager manager, long rtcTime, long clockTime, int networkType) {
        this.manager = manager;
        this.rtcTime = rtcTime;
        this.clockTime = clockTime;
        this.networkType = networkType;
    }

    @Override
    public void run() {
        // Event codes used by these tasks: 2 connected, 3 disconnected, 4 report tick, 5 network
        // change, 6 foreground.
        manager.handleEvent(2, rtcTime, clockTime, networkType);
    }
}
