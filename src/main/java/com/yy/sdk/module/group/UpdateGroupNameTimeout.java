/*
 * Expires a group rename. It removes the seqId entry from the manager's pendingRequests and, if
 * the entry is an UpdateNameRequest, reports failure code 13 for the request's gid through
 * onGroupMessageReceived with null data.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class UpdateGroupNameTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    UpdateGroupNameTimeout(GroupManager groupManager, int seq) {
        manager = groupManager;
        seqId = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest info = null;
        synchronized (manager.pendingRequests) {
            info = manager.pendingRequests.remove(Integer.valueOf(seqId));
        }
        if (info != null) {
            Object info2 = info.info;
            if ((info2 instanceof GroupManager.UpdateNameRequest)) {
                // The mask turns seqId into its unsigned value, so a negative id such as -2 logs
                // as 4294967294.
                BaseLogger.i("lorlator-group", "[GroupManager]startUpdateNameTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
                GroupManager.UpdateNameRequest ur = (GroupManager.UpdateNameRequest) info2;
                try {
                    this.manager.mGroupDBHandler.onGroupMessageReceived(13, ur.gid, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
