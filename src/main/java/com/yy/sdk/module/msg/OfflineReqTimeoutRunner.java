package com.yy.sdk.module.msg;

import android.util.Pair;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.message.failreq.OfflineMsgReq;

import java.util.HashSet;

/**
 * Runs when a request for the offline messages of one chat got no batch in time: the request is
 * kept for OfflineRetryRunner, and when it was the last one of its service type the fetch of the
 * type ends as failed (the messages collected so far are saved).
 */
class OfflineReqTimeoutRunner implements Runnable {
    final MsgReader reader;
    final int seq;
    final OfflineMsgReq params;

    OfflineReqTimeoutRunner(MsgReader reader, int seq, OfflineMsgReq params) {
        this.reader = reader;
        this.seq = seq;
        this.params = params;
    }

    @Override
    public void run() {
        Pair<OfflineMsgReq, Integer> req;
        synchronized (reader.offlineReqs) {
            // Whoever removes the request owns it. A batch that came first leaves null, and the
            // timeout does nothing.
            req = reader.offlineReqs.remove(seq);
        }
        if (req == null) {
            return;
        }
        BaseLogger.warn("yymeet-message", "MsgReader offline request timeout " + params);
        synchronized (reader.failedOfflineReqs) {
            reader.failedOfflineReqs.add(req);
        }
        boolean last;
        // The seq leaves the pending set of its type. When the set is then empty, or there is
        // none, no request of the type is outstanding and the fetch ends as failed.
        synchronized (reader.pendingSeqsA) {
            HashSet<Integer> seqs = reader.pendingSeqsA.get(params.getServiceType());
            if (seqs != null) {
                seqs.remove(seq);
            }
            last = seqs == null || seqs.isEmpty();
        }
        if (last) {
            reader.offlineManager.setOfflineStatus(params.getServiceType(), MsgReader.OfflineStatus.STEP2_STATUS_FAIL);
        }
    }
}
