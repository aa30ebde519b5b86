package com.yy.sdk.module.localsocket;

/**
 * Handler runnable that reconnects the client; one instance is reused so pending attempts can be
 * cancelled.
 */
class ConnectTask implements Runnable {
    final LocalSocketClient client;

    ConnectTask(LocalSocketClient localSocketClient) {
        this.client = localSocketClient;
    }

    @Override
    public void run() {
        this.client.connect();
    }
}
