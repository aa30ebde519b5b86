/*
 * Handles a group-flag request that got no reply. It claims the pending entry for the sequence id
 * and, if the entry holds a GroupFlagRequest, reports code 13 to the group DB handler with that
 * request's fields.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

class PermissionTimeoutTask implements Runnable {
    final int seqId;
    final GroupManager manager;

    PermissionTimeoutTask(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request;
        synchronized (this.manager.pendingRequests) {
            // Removal under the map's lock lets only one remover take this seqId; a null result
            // means the request was already settled.
            request = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (request != null && (request.info instanceof GroupManager.GroupFlagRequest)) {
            GroupManager.GroupFlagRequest req = (GroupManager.GroupFlagRequest) request.info;
            try {
                // The request's gid, flag, opType and flags are echoed back with code 13, and 0 is
                // passed as the last value.
                this.manager.mGroupDBHandler.onGroupMemberIdsChanged(13, req.gid, req.flag, req.opType, req.flags, 0L);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
