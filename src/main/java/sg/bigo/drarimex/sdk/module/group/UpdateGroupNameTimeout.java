/*
 * Expires a pending group rename: the entry is taken from the manager's pending map under lock,
 * and if it was a rename request, the dispatcher gets result code 13 for its group id with a null
 * string.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

class UpdateGroupNameTimeout implements Runnable {
    final int seqId;
    final GroupManager manager;

    UpdateGroupNameTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest uData;
        synchronized (manager.pendingRequests) {
            uData = manager.pendingRequests.remove(seqId);
        }
        if (uData != null && uData.callback instanceof GroupManager.UpdateNameRequest) {
            AppLog.e("lorlator-group-xhalo", "[GroupManager]startUpdateNameTimeout timeout seqId:"
                    + (seqId & 0xffffffffL));
            GroupManager.UpdateNameRequest rData = (GroupManager.UpdateNameRequest) uData.callback;
            try {
                // Any RemoteException here is printed and dropped; the entry stays removed.
                manager.callbackDispatcher.onMemberStringEvent(13, rData.groupId, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
