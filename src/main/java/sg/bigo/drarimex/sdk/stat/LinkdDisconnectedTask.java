package sg.bigo.drarimex.sdk.stat;

/**
 * The link went down; its connected time stops counting.
 */
class LinkdDisconnectedTask implements Runnable {
    final StatManager manager;
    final long rtcTime;
    final long clockTime;

    LinkdDisconnectedTask(StatManager manager, long rtcTime, long clockTime) {
        this.manager = manager;
        this.rtcTime = rtcTime;
        this.clockTime = clockTime;
    }

    @Override
    public void run() {
        // Code 3. This event carries no value, so 0 is passed.
        manager.handleEvent(3, rtcTime, clockTime, 0);
    }
}
