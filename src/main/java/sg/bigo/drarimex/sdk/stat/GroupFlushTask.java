package sg.bigo.drarimex.sdk.stat;

/**
 * Writes the group counters to their preferences.
 */
class GroupFlushTask implements Runnable {
    final ImStatManager manager;

    GroupFlushTask(ImStatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // saveGroupStats expects the caller to hold lock, and this task takes it.
        synchronized (manager.lock) {
            manager.saveGroupStats();
        }
    }
}
