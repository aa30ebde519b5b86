/*
 * Expires a user-group lookup. It removes the seqId entry from the manager's pendingRequests and,
 * if the entry is a UserGroupByNameRequest, reports failure code 13 through a route picked by the
 * request's mode.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.UserGroupInfo;
import com.yy.sdk.util.BaseLogger;

class GetUserGroupByNameV2Timeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    GetUserGroupByNameV2Timeout(GroupManager groupManager, int seq) {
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
            if ((info2 instanceof GroupManager.UserGroupByNameRequest)) {
                BaseLogger.i("lorlator-group", "[GroupManager]startGetUserGroupByNameV2Timeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
                GroupManager.UserGroupByNameRequest ur = (GroupManager.UserGroupByNameRequest) info2;
                try {
                    // Mode 3 reports to the DB handler with a null group list, and mode 0 reports
                    // the state of ur.gid. Any other mode reports nothing, though the entry is
                    // still removed.
                    if (ur.mode == 3) {
                        this.manager.mGroupDBHandler.onUserGroupsChanged(13, (UserGroupInfo[]) null);
                    } else if (ur.mode == 0) {
                        this.manager.notifyGroupState(13, ur.gid);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
