package com.yy.sdk.module.msg;

import android.util.Pair;

import com.yy.yymeet.message.failreq.OfflineMsgReq;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Sends again the offline-message requests that timed out, each under a new seq that the next
 * offline run of its service type can cancel.
 */
class OfflineRetryRunner implements Runnable {
    final MsgReader reader;

    OfflineRetryRunner(MsgReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        List<Pair<OfflineMsgReq, Integer>> reqs;
        // Copy and clear under one lock, so each failed request is resent once and ones that time
        // out meanwhile wait for the next run.
        synchronized (reader.failedOfflineReqs) {
            reqs = new ArrayList<>(reader.failedOfflineReqs);
            reader.failedOfflineReqs.clear();
        }
        for (Pair<OfflineMsgReq, Integer> req : reqs) {
            int seq = reader.nextSeq();
            // The new seq joins its type's pending set before the request goes out, so a timeout
            // for it finds it there.
            synchronized (reader.pendingSeqsA) {
                HashSet<Integer> seqs = reader.pendingSeqsA.get(req.first.getServiceType());
                if (seqs == null) {
                    seqs = new HashSet<>();
                    reader.pendingSeqsA.put(req.first.getServiceType(), seqs);
                }
                seqs.add(seq);
            }
            reader.requestOfflineMsgs(req.first, req.second, seq);
        }
    }
}
