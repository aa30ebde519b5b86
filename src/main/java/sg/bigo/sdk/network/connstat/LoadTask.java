package sg.bigo.sdk.network.connstat;

/**
 * Loads the stored statistics on the statistics thread.
 */
class LoadTask implements Runnable {
    private final ConnStatManager manager;

    LoadTask(ConnStatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Under the lock, so the counting tasks wait until the stored statistics are in place.
        synchronized (manager.lock) {
            manager.loadConnStats();
        }
    }
}
