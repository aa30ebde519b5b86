/*
 * Expires a group-name pull. It removes the seqId entry from the manager's pendingRequests and, if
 * the entry is a PullNameRequest, reports failure code 13 to the DB handler with the requested
 * gids and a null name list.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class PullGroupNameTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    PullGroupNameTimeout(GroupManager groupManager, int seq) {
        manager = groupManager;
        seqId = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest info = null;
        // The lock covers only the removal; the report is made after it is released.
        synchronized (manager.pendingRequests) {
            info = manager.pendingRequests.remove(Integer.valueOf(seqId));
        }
        if (info != null) {
            Object info2 = info.info;
            if ((info2 instanceof GroupManager.PullNameRequest)) {
                BaseLogger.i("lorlator-group", "[GroupManager]startPullGroupNameTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
                GroupManager.PullNameRequest pr = (GroupManager.PullNameRequest) info2;
                try {
                    this.manager.mGroupDBHandler.onGroupIdsAndNamesChanged(13, pr.gids, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
