package com.yy.sdk.stat;

/**
 * Writes the IM counters to their preferences (scheduled 200 ms after the last change).
 */
class SaveStatsRunnable implements Runnable {
    final ImStatManager owner;

    SaveStatsRunnable(ImStatManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The save takes the same lock as the record tasks, so no change is written half-applied.
        synchronized (owner.lock) {
            owner.saveStats();
        }
    }
}
