package sg.bigo.sdk.network.connstat;

/**
 * A connection went down: the requests still waiting for answers are forgotten.
 */
class DisconnectedTask implements Runnable {
    private final ConnStatManager manager;

    DisconnectedTask(ConnStatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            // Answers to requests sent before the disconnect then find no send time and are not
            // counted.
            manager.requestTimes.clear();
        }
    }
}
