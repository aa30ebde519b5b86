/*
 * Handles the timeout of a pending group name change. The entry is removed from the shared pending
 * map under its lock. Only a GroupNameRequest entry triggers a name-updated callback, which
 * carries the saved group id and alias with code 13.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

class GroupOpTimeoutTask implements Runnable {
    final int seqId;
    final GroupManager manager;

    GroupOpTimeoutTask(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request;
        synchronized(manager.pendingRequests) {
            request = manager.pendingRequests.remove(Integer.valueOf(seqId));
        }
        if (request != null && request.callback instanceof GroupManager.GroupNameRequest) {
            GroupManager.GroupNameRequest nameRequest = (GroupManager.GroupNameRequest)request.callback;
            try {
                manager.callbackDispatcher.onMemberNameUpdated(13, nameRequest.groupId, nameRequest.alias);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
