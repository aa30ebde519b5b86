/*
 * Withdraws the pending group request for seqId and, only when it was still pending, sends a
 * report with code 519555 carrying the seqId as an unsigned 32-bit string.
 */
package com.yy.sdk.module.msg;

import sg.bigo.svcapi.report.SvcRequest;

class GroupSeqCancelTask implements Runnable {
    final GroupMsgManager manager;
    final int seqId;

    GroupSeqCancelTask(GroupMsgManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    public void run() {
        GroupMsgManager.PendingRequest request = null;
        synchronized (this.manager.pendingRequests) {
            request = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        // A request already removed by a response or timeout task produces no report.
        if (request != null) {
            SvcRequest req = new SvcRequest(2, 1, 519555);
            req.put("seqId", String.valueOf(((long) this.seqId) & 4294967295L));
            this.manager.channel.send(req);
        }
    }
}
