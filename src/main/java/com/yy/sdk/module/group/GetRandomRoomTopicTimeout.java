/*
 * Runnable that expires one pending topic request by seqId. It removes the request from the
 * manager's shared pendingRequests map and fails its IStatusCallback with code 13.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.service.IStatusCallback;
import com.yy.sdk.util.BaseLogger;

class GetRandomRoomTopicTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    GetRandomRoomTopicTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest req;
        synchronized (this.manager.pendingRequests) {
            req = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        // An entry whose info is another type is still removed but gets no callback. A null result
        // means there was nothing left to expire.
        if (req != null && (req.info instanceof IStatusCallback)) {
            BaseLogger.error("lorlator-group", "[GroupManager]getUserRandomRoomTopic timeout seqId:" + (((long) this.seqId) & 4294967295L));
            try {
                ((IStatusCallback) req.info).onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
