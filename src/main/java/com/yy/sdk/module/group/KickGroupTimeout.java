/*
 * Expires a kick request. It removes the seqId entry from the manager's pendingRequests and, if
 * the entry is a KickRequest, reports failure code 13 to the DB handler. The report carries a
 * fresh KickUserResInfo holding the request's gid and sid.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.module.group.data.KickUserResInfo;
import com.yy.sdk.util.BaseLogger;

class KickGroupTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    KickGroupTimeout(GroupManager groupManager, int seq) {
        manager = groupManager;
        seqId = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest info = null;
        synchronized (manager.pendingRequests) {
            // Only the removal is locked, so the DB handler runs outside the pendingRequests lock.
            info = manager.pendingRequests.remove(Integer.valueOf(seqId));
        }
        if (info != null) {
            Object info2 = info.info;
            if ((info2 instanceof GroupManager.KickRequest)) {
                BaseLogger.i("lorlator-group", "[GroupManager]startKickGroupTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
                try {
                    GroupManager.KickRequest kr = (GroupManager.KickRequest) info2;
                    // Only gid and sid are filled in; the other fields keep whatever the
                    // KickUserResInfo constructor sets.
                    KickUserResInfo kickResult = new KickUserResInfo();
                    kickResult.mGid = kr.gid;
                    kickResult.mSid = kr.sid;
                    this.manager.mGroupDBHandler.onGroupKickResult(13, kickResult);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
