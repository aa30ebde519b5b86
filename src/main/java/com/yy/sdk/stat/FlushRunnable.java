package com.yy.sdk.stat;

/**
 * Sends the IM counters now, whatever their report time, and clears them.
 */
class FlushRunnable implements Runnable {
    final ImStatManager owner;

    FlushRunnable(ImStatManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The counters are taken and reset before sendImStats runs.
        owner.registry.sendImStats(owner.snapshotAndReset());
    }
}
