package sg.bigo.drarimex.sdk.module.localsocket;

/**
 * A new one per post; each run sends one queued packet, then may repost.
 */
class FlushTask implements Runnable {
    final LocalServerManager server;

    FlushTask(LocalServerManager localSocketServer) {
        this.server = localSocketServer;
    }

    @Override
    public void run() {
        this.server.scheduleFlush();
    }
}
