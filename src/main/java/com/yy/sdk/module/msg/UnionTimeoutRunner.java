package com.yy.sdk.module.msg;

import com.yy.sdk.util.BaseLogger;

/**
 * Runs when the messages hidden behind a union placeholder did not come in time: the request is
 * forgotten and the placeholder stays as it was, so the user can ask again. The listener hears of
 * the timeout through MessagesTimeoutRunner.
 */
class UnionTimeoutRunner implements Runnable {
    final MsgReader reader;
    final int seq;

    UnionTimeoutRunner(MsgReader reader, int seq) {
        this.reader = reader;
        this.seq = seq;
    }

    @Override
    public void run() {
        MsgReader.ReqInfo info;
        synchronized (reader.unionReqs) {
            // Removal under the lock decides between this and an arriving batch; only the side
            // that finds the entry acts.
            info = reader.unionReqs.remove(seq);
        }
        if (info != null) {
            // The seq is logged unsigned, so -1 shows as 4294967295.
            BaseLogger.warn("yymeet-message", "MsgReader union request timeout seq=" + (seq & 0xFFFFFFFFL)
                    + " chatId=" + info.union.chatId);
        }
    }
}
