/*
 * Runs when a cancel-subscribe request with this sequence id has gone unanswered. It claims the
 * pending entry, and if the entry still holds a Long, it reports result code 13 with that value to
 * the group DB handler.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.SdkLog;

class CancelSubscribeTimeoutTask implements Runnable {
    final int seqId;
    final GroupManager manager;

    CancelSubscribeTimeoutTask(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request;
        synchronized (this.manager.pendingRequests) {
            // The entry is removed under the map's own lock, so only one party can take a given
            // seqId. If the entry was already taken, request is null and the task does nothing.
            request = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (request != null && (request.info instanceof Long)) {
            // The mask prints seqId as unsigned, so a seqId of -1 logs as 4294967295.
            SdkLog.v("lorlator-group", "[GroupManager]startcCancelSubScribeNumByGroupUserTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
            try {
                this.manager.mGroupDBHandler.onGroupMemberRemoved(13, ((Long) request.info).longValue());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
