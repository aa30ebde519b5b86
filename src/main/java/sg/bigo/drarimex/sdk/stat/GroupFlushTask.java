package sg.bigo.drarimex.sdk.stat;

/**
 * Writes the group counters to their preferences.
 */
class GroupFlushTask implements Runnable {
    final StatManager2 manager;

    GroupFlushTask(StatManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Holds manager.lock, the lock the counter updates take, so a half-updated set is never
        // saved.
        synchronized (manager.lock) {
            manager.saveGroupStats();
        }
    }
}
