/*
 * Handles the timeout of a pending flag update. After the entry is removed under the pending map's
 * lock, a FlagUpdateRequest entry is sent back through the array-event callback. It carries the
 * saved group id, flag, operation type and ids, plus code 13.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

class ResultTimeoutTask implements Runnable {
    final int seqId;
    final GroupManager manager;

    ResultTimeoutTask(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request;
        synchronized(manager.pendingRequests) {
            // A second run, or a run after the entry was already removed, gets null and sends
            // nothing.
            request = manager.pendingRequests.remove(Integer.valueOf(seqId));
        }
        if (request != null && request.callback instanceof GroupManager.FlagUpdateRequest) {
            GroupManager.FlagUpdateRequest flagRequest = (GroupManager.FlagUpdateRequest)request.callback;
            try {
                manager.callbackDispatcher.onMemberArrayEvent(13, flagRequest.groupId, flagRequest.flag, flagRequest.opType, flagRequest.ids);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
