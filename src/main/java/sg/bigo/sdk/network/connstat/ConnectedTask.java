package sg.bigo.sdk.network.connstat;

/**
 * Counts a connection that came up.
 */
class ConnectedTask implements Runnable {
    private final ConnStatManager manager;

    ConnectedTask(ConnStatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            // Before the stored statistics are loaded, stats is null and the connection is not
            // counted.
            if (manager.stats != null) {
                manager.stats.connectSuccessTimes++;
                manager.scheduleSave();
            }
        }
    }
}
