package com.yy.sdk.stat;

import com.yy.sdk.protocol.stats.NetQualityStat;
import com.yy.sdk.util.BaseLogger;

/**
 * One change of the IM counters, run on ImStatManager's handler under its lock: the change goes
 * to the Wi-Fi or the mobile counters by the network at the time it runs, then a save is
 * scheduled.
 */
abstract class StatRecordTask implements Runnable {
    /**
     * Both are set once at construction; run reads owner's lock, stats and network state, and the
     * handler on which this runs.
     */
    final ImStatManager owner;
    final long pseq;

    StatRecordTask(ImStatManager owner, long pseq) {
        this.owner = owner;
        this.pseq = pseq;
    }

    /** Applies the change to the counters. */
    abstract void apply(NetQualityStat stats, boolean wifi);

    @Override
    public void run() {
        // The network is read under the lock when the task runs, not when it was made, so the
        // change lands on the counters of the network current at that moment.
        synchronized (owner.lock) {
            boolean wifi = owner.isWifiConnected();
            apply(owner.stats, wifi);
            BaseLogger.verbose("im-stat-manager", getClass().getSimpleName() + " wifi=" + wifi + ", pseq=" + pseq);
        }
        // Requested only after the lock is released, once the change is already in the counters.
        owner.scheduleSave();
    }
}
