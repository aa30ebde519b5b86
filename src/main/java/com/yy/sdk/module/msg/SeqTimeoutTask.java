/*
 * Runs after the request timeout for a uri 6176 request and reports a failure statistic only when
 * it still finds its pending entry.
 */
package com.yy.sdk.module.msg;

import sg.bigo.svcapi.report.SvcRequest;

class SeqTimeoutTask implements Runnable {
    final OneToOneMsgManager owner;
    final int seqId;

    SeqTimeoutTask(final OneToOneMsgManager manager, final int seq) {
        owner = manager;
        seqId = seq;
    }

    @Override
    public void run() {
        OneToOneMsgManager.PendingSeq ps;
        synchronized (owner.pendingSeqs) {
            ps = owner.pendingSeqs.remove(seqId);
        }

        if (ps != null) {
            SvcRequest statEntry = new SvcRequest(1, 1,
                    6176);
            // The seq id is masked so that it logs as unsigned.
            statEntry.putExtra("seqId", String.valueOf(seqId & 0xffffffffl));
            owner.statReporter.report(statEntry);
        }
    }
}
