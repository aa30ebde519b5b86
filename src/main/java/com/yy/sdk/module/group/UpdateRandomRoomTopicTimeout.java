/*
 * Runnable that fails a pending random-room topic update once its timer fires. The seqId entry is
 * removed from pendingRequests under lock and, if it holds a ServiceCallback3, onFailed(13) is
 * called.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;

class UpdateRandomRoomTopicTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    UpdateRandomRoomTopicTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest req;
        synchronized (this.manager.pendingRequests) {
            req = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (req != null && (req.info instanceof ServiceCallback3)) {
            BaseLogger.error("lorlator-group", "[GroupManager]updateUserRandomRoomTopic timeout seqId:" + (((long) this.seqId) & 4294967295L));
            try {
                ((ServiceCallback3) req.info).onFailed(13);
            } catch (RemoteException e) {
                // A RemoteException from the callback is only printed. The entry is already
                // removed, so nothing retries.
                e.printStackTrace();
            }
        }
    }
}
