package com.yy.sdk.module.localsocket;

/**
 * Re-enters scheduleFlush, which writes one more queued packet and re-posts itself while packets
 * remain.
 */
class FlushTask implements Runnable {
    final LocalSocketServer server;

    FlushTask(LocalSocketServer localSocketServer) {
        this.server = localSocketServer;
    }

    @Override
    public void run() {
        this.server.scheduleFlush();
    }
}
