/*
 * Runnable that the client handler runs to make one connect attempt for its LocalSocketClient.
 */
package com.yy.sdk.module.localsocket;

class ConnectTask implements Runnable {
    final LocalSocketClient client;

    ConnectTask(LocalSocketClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        this.client.connect();
    }
}
