/*
 * Handles a request to update a group's media permission that got no reply. It claims the pending
 * entry for the sequence id and, if the entry holds an Integer, reports code 13 and role -1 for
 * the group id held by the task.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.SdkLog;

class UpdateMediaPermissionTimeoutTask implements Runnable {
    final Long groupId;
    final int seqId;
    final GroupManager manager;

    UpdateMediaPermissionTimeoutTask(GroupManager manager, int seqId, Long groupId) {
        this.manager = manager;
        this.seqId = seqId;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request;
        synchronized (this.manager.pendingRequests) {
            // Only one remover gets the entry for this seqId; null means the request was already
            // answered.
            request = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        // The entry's Integer is only checked for its type; its value is not read.
        if (request != null && (request.info instanceof Integer)) {
            SdkLog.v("lorlator-group", "[GroupManager]startUpdateGroupMediaPermissionTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
            try {
                // The group id comes from the task itself, and -1 is passed as the role value.
                this.manager.mGroupDBHandler.onGroupRoleChanged(13, this.groupId.longValue(), -1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
