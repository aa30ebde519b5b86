package sg.bigo.drarimex.sdk.stat;

/**
 * Writes the one-to-one counters to their preferences.
 */
class One2OneFlushTask implements Runnable {
    final StatManager2 manager;

    One2OneFlushTask(StatManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Holds the same lock as the counter updates, so a half-updated set is never written.
        synchronized (manager.lock) {
            manager.saveOne2OneStats();
        }
    }
}
