package sg.bigo.drarimex.sdk.module.localsocket;

/**
 * One instance per manager, so removeCallbacks can cancel a pending reconnect.
 */
class ConnectTask implements Runnable {
    final LocalSocketManager client;

    ConnectTask(LocalSocketManager localSocketClient) {
        this.client = localSocketClient;
    }

    @Override
    public void run() {
        this.client.connect();
    }
}
