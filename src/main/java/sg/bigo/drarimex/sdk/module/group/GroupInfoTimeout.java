/*
 * Expires a pending group info request: after removing it from the manager's pending map under
 * lock, a Long payload is sent back to the dispatcher with code 13, and any request still pending,
 * whatever its payload, is reported as an event carrying its seqId.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

class GroupInfoTimeout implements Runnable {
    final int seqId;
    final GroupManager manager;

    GroupInfoTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest uData;
        synchronized (manager.pendingRequests) {
            uData = manager.pendingRequests.remove(seqId);
        }
        if (uData != null && uData.callback instanceof Long) {
            Long maxId = (Long) uData.callback;
            try {
                manager.callbackDispatcher.onMemberChangeV(13, maxId, 0, 0L);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (uData != null) {
            SvcRequest svcRequest = new SvcRequest(
                    2, 1, 515715);
            // Masking prints seqId as unsigned, so -1 becomes 4294967295.
            svcRequest.putParam("seqId", String.valueOf(seqId & 0xffffffffL));
            manager.eventReporter.report(svcRequest);
        }
    }

}
