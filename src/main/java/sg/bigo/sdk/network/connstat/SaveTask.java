package sg.bigo.sdk.network.connstat;

/**
 * Stores the statistics, and reports them when a day has passed.
 */
class SaveTask implements Runnable {
    private final ConnStatManager manager;

    SaveTask(ConnStatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            if (manager.stats != null) {
                manager.saveConnStats();
            }
        }
    }
}
