/*
 * Runnable that expires a pending group media permission request. It removes the seqId entry from
 * the manager's pendingRequests and, for a ServiceCallback entry, reports code 13 twice: to
 * mGroupDBHandler as a member-added event for userId with -1, and to the callback.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;

class GroupMediaPermissionTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;
    final Long userId;

    GroupMediaPermissionTimeout(GroupManager manager, int seqId, Long userId) {
        this.manager = manager;
        this.seqId = seqId;
        this.userId = userId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest req;
        synchronized (this.manager.pendingRequests) {
            req = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (req != null && (req.info instanceof ServiceCallback)) {
            BaseLogger.error("lorlator-group", "[GroupManager]startGetGroupMediaPermissionTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
            ServiceCallback cb = (ServiceCallback) req.info;
            try {
                // Both calls share one try, so if the handler call throws RemoteException the
                // callback's onOpFailed is skipped.
                this.manager.mGroupDBHandler.onGroupMemberAdded(13, this.userId.longValue(), -1);
                cb.onOpFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
