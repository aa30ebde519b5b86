/*
 * Runnable that LocalSocketServer posts with a 100 ms delay to write the next queued packet.
 */
package com.yy.sdk.module.localsocket;

class FlushTask implements Runnable {
    final LocalSocketServer server;

    FlushTask(LocalSocketServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        this.server.scheduleFlush();
    }
}
