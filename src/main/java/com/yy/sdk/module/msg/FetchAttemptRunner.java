package com.yy.sdk.module.msg;

import java.util.HashSet;

/**
 * Runs when a repeated fetch of the new-message counters got no answer in time: the attempt is
 * dropped and the first step of the fetch of its service type is marked failed.
 */
class FetchAttemptRunner implements Runnable {
    final MsgReader reader;
    final byte serviceType;
    final int seq;

    FetchAttemptRunner(MsgReader reader, byte serviceType, int seq) {
        this.reader = reader;
        this.serviceType = serviceType;
        this.seq = seq;
    }

    @Override
    public void run() {
        boolean pending;
        // A counters answer that came first (NewMessageNotifyRunner) already removed this seq from
        // both maps, so nothing is marked failed here.
        synchronized (reader.pendingSeqsByType) {
            HashSet<Integer> seqs = reader.pendingSeqsByType.get(serviceType);
            pending = seqs != null && seqs.remove(seq);
        }
        Long lastTs;
        synchronized (reader.lastTsBySeq) {
            lastTs = reader.lastTsBySeq.remove(seq);
        }
        // Failure is marked if either entry was still present, that is, no answer took it.
        if (pending || lastTs != null) {
            reader.offlineManager.setOfflineStatus(serviceType, MsgReader.OfflineStatus.STEP1_STATUS_FAIL);
        }
    }
}
