/*
 * Runnable that runs when a random-room availability query times out. It drops the query's pending
 * entry from the manager's pendingRequests and fails its ServiceCallback with code 13.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;

class QueryRandomRoomAvailableTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    QueryRandomRoomAvailableTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest req;
        synchronized (this.manager.pendingRequests) {
            req = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (req != null && (req.info instanceof ServiceCallback)) {
            // Logged at warn level. The widened, masked seqId prints as unsigned, so -1 shows as
            // 4294967295.
            BaseLogger.warn("lorlator-group", "[GroupManager]queryRandomRoomAvailable timeout seqId:" + (((long) this.seqId) & 4294967295L));
            try {
                ((ServiceCallback) req.info).onOpFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
