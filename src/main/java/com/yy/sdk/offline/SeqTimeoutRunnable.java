/*
 * Ends a batch group query that got no reply in time. If its seqId is still in the owner's
 * pendingQueries, the entry is removed, the callback is told of the timeout, and a report is
 * routed through the owner's PushRouter.
 */
package com.yy.sdk.offline;

import sg.bigo.svcapi.report.SvcRequest;

class SeqTimeoutRunnable implements Runnable {
    final GroupChatOfflineManager.GroupChatOfflineCallback callback;
    final GroupChatOfflineManager owner;
    final int seqId;

    SeqTimeoutRunnable(final GroupChatOfflineManager owner, final int seqId,
                       final GroupChatOfflineManager.GroupChatOfflineCallback callback) {
        this.owner = owner;
        this.seqId = seqId;
        this.callback = callback;
    }

    @Override
    public void run() {
        GroupChatOfflineManager.PendingQuery query = null;
        synchronized (owner.pendingQueries) {
            query = owner.pendingQueries.remove(seqId);
        }
        if (query != null) {
            if (callback != null)
                callback.onQueryTimeout();

            SvcRequest request = new SvcRequest(2,1, 522883);
            // The seqId is sent as unsigned text, so -5 becomes 4294967291.
            request.put("seqId", String.valueOf((((long) seqId) & 0xFFFFFFFFL)));
            owner.sender.route(request);
        }
    }
}
