package com.yy.sdk.module.localsocket;

/**
 * StartTask keeps a single instance so removeCallbacks can cancel a pending restart before a new
 * one is posted.
 */
class StartTask implements Runnable {
    final LocalSocketServer server;

    StartTask(LocalSocketServer localSocketServer) {
        this.server = localSocketServer;
    }

    @Override
    public void run() {
        this.server.startServer();
    }
}
