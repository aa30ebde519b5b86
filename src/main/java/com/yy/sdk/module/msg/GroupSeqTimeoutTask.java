/*
 * On timeout, removes the pending group request for seqId and, if it was still pending, sends a
 * report with code 518275 holding the seqId as an unsigned value, so -1 is sent as 4294967295.
 */
package com.yy.sdk.module.msg;

import sg.bigo.svcapi.report.SvcRequest;

class GroupSeqTimeoutTask implements Runnable {
    final GroupMsgManager manager;
    final int seqId;

    GroupSeqTimeoutTask(GroupMsgManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    public void run() {
        GroupMsgManager.PendingRequest request = null;
        // Removal under the map's lock means this task, the cancel task and the response task take
        // the entry at most once between them.
        synchronized (this.manager.pendingRequests) {
            request = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (request != null) {
            SvcRequest req = new SvcRequest(2, 1, 518275);
            req.put("seqId", String.valueOf(((long) this.seqId) & 4294967295L));
            this.manager.channel.send(req);
        }
    }
}
