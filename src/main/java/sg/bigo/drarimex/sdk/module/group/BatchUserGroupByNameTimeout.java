/*
 * Fails a pending batch group-by-name lookup after its wait: it takes the request out of the
 * manager's shared pending map under that map's lock, and if it was still there, hands result code
 * 13 and the original uid array to the request's listener.
 */
package sg.bigo.drarimex.sdk.module.group;

import sg.bigo.drarimex.sdk.util.AppLog;

class BatchUserGroupByNameTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    BatchUserGroupByNameTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest uData;
        synchronized (manager.pendingRequests) {
            // An entry that is already gone yields null, so nothing is delivered twice.
            uData = manager.pendingRequests.remove(seqId);
        }
        if (uData != null && uData.callback instanceof GroupManager.BatchNameRequest) {
            AppLog.e("lorlator-group-xhalo",
                    "[GroupManager]startBatchGetUserGroupByNameV2Timeout timeout seqId:"
                            + (seqId & 0xffffffffL));
            GroupManager.BatchNameRequest rData = (GroupManager.BatchNameRequest) uData.callback;
            if (rData.listener != null) {
                rData.listener.onResult(13, rData.uids);
            }
        }
    }

}
