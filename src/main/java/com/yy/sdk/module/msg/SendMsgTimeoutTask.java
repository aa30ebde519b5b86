/*
 * Runs after the request timeout for a one-to-one send. It clears the pending entry, flushes the
 * chat's cached messages, and reports a failure statistic only if the entry was still pending.
 */
package com.yy.sdk.module.msg;

import sg.bigo.svcapi.report.SvcRequest;

class SendMsgTimeoutTask implements Runnable {
    final OneToOneMsgManager owner;
    final int seqId;
    final long chatId;

    SendMsgTimeoutTask(final OneToOneMsgManager manager, final int seq, final long chatId) {
        owner = manager;
        seqId = seq;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        OneToOneMsgManager.PendingSeq ps;
        synchronized (owner.pendingSeqs) {
            ps = owner.pendingSeqs.remove(seqId);
        }

        // The flush runs whether or not the pending entry was still present.
        owner.msgDispatcher.flushMessages(chatId);

        if (ps != null) {
            SvcRequest statEntry = new SvcRequest(1, 1,
                    9504);
            statEntry.putExtra("seqId", String.valueOf(seqId & 0xffffffffl));
            owner.statReporter.report(statEntry);
        }
    }
}
