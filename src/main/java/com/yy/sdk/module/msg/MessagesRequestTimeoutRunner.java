package com.yy.sdk.module.msg;

import com.yy.sdk.util.BaseLogger;

/**
 * Runs when a message query got no batch in time: its statistics entry is dropped and counted as
 * a failed request. A batch that arrives first takes the entry, and this finds nothing.
 */
class MessagesRequestTimeoutRunner implements Runnable {
    final MsgReader reader;
    final int seq;
    final byte serviceType;

    MessagesRequestTimeoutRunner(MsgReader reader, int seq, byte serviceType) {
        this.reader = reader;
        this.seq = seq;
        this.serviceType = serviceType;
    }

    @Override
    public void run() {
        MsgReader.ReqStats stats;
        synchronized (reader.reqsBySeq) {
            // Removing under the lock settles the race with an arriving batch. Only the side that
            // takes the entry acts, so a failure is counted at most once.
            stats = reader.reqsBySeq.remove(seq);
        }
        if (stats != null) {
            // The seq is logged unsigned, so -1 shows as 4294967295.
            BaseLogger.warn("yymeet-message", "MsgReader request timeout seq=" + (seq & 0xFFFFFFFFL) + " reqType=" + stats.reqType);
            reader.reportGetImMsgReqFailTimes(stats, serviceType);
        }
    }
}
