package sg.bigo.sdk.network.linkd;

/**
 * Retries a reconnect that waited for the network to come back.
 */
class LinkdReconnectTask implements Runnable {
    private final LinkdManager manager;

    LinkdReconnectTask(LinkdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Cleared before the checks, so the flag is down whether or not a connect starts here.
        manager.reconnectPending = false;
        if (!manager.isConnected() && !manager.isConnecting() && manager.canConnect()) {
            manager.connect(new LoggingLoginCallback("reconnect"));
        }
    }
}
