/*
 * Runnable that the server handler runs to restart the server through startServer.
 */
package com.yy.sdk.module.localsocket;

class StartTask implements Runnable {
    final LocalSocketServer server;

    StartTask(LocalSocketServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        this.server.startServer();
    }
}
