package com.yy.sdk.module.msg;

import android.util.Pair;

import com.yy.yymeet.message.failreq.MissMsgReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends again the missed-message requests that timed out.
 */
class MissRetryRunner implements Runnable {
    final MsgReader reader;

    MissRetryRunner(MsgReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        List<Pair<MissMsgReq, Integer>> reqs;
        synchronized (reader.failedMissReqs) {
            // The list is copied and cleared under the lock and the requests are sent outside it.
            // A request that times out again during the send goes into the cleared list for a
            // later run.
            reqs = new ArrayList<>(reader.failedMissReqs);
            reader.failedMissReqs.clear();
        }
        for (Pair<MissMsgReq, Integer> req : reqs) {
            reader.requestMissMsg(req.first, req.second);
        }
    }
}
