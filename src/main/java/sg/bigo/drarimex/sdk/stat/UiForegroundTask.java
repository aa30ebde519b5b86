package sg.bigo.drarimex.sdk.stat;

/**
 * The screens came to (1) or left (0) the foreground.
 */
class UiForegroundTask implements Runnable {
    final StatManager manager;
    final long rtcTime;
    final long clockTime;
    final int foreground;

    UiForegroundTask(StatManager manager, long rtcTime, long clockTime, int foreground) {
        this.manager = manager;
        this.rtcTime = rtcTime;
        this.clockTime = clockTime;
        this.foreground = foreground;
    }

    @Override
    public void run() {
        // Code 6. foreground is 1 for came to the foreground and 0 for left it.
        manager.handleEvent(6, rtcTime, clockTime, foreground);
    }
}
