package com.yy.sdk.module.msg;

import android.util.Pair;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.message.failreq.MissMsgReq;

/**
 * Runs when a missed-message request got no batch in time: the request is kept for
 * MissRetryRunner, which sends it again after the next reconnect.
 */
class MissMsgTimeoutRunner implements Runnable {
    final MsgReader reader;
    final int seq;

    MissMsgTimeoutRunner(MsgReader reader, int seq) {
        this.reader = reader;
        this.seq = seq;
    }

    @Override
    public void run() {
        Pair<MissMsgReq, Integer> req;
        synchronized (reader.missReqs) {
            // Only the side that removes the entry keeps the request. If a batch removed it first,
            // req is null and nothing is queued for retry.
            req = reader.missReqs.remove(seq);
        }
        synchronized (reader.lastTsByReq) {
            // The timestamp of the seq is dropped even when the request was already gone, so it
            // never outlives the request.
            reader.lastTsByReq.remove(seq);
        }
        if (req != null) {
            BaseLogger.warn("yymeet-message", "MsgReader missed-message request timeout " + req.first);
            synchronized (reader.failedMissReqs) {
                reader.failedMissReqs.add(req);
            }
        }
    }
}
