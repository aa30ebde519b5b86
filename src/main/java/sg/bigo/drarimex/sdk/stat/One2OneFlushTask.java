package sg.bigo.drarimex.sdk.stat;

/**
 * Writes the one-to-one counters to their preferences.
 */
class One2OneFlushTask implements Runnable {
    final ImStatManager manager;

    One2OneFlushTask(ImStatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // saveOne2OneStats expects the caller to hold lock, and this task takes it.
        synchronized (manager.lock) {
            manager.saveOne2OneStats();
        }
    }
}
