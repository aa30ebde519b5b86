/*
 * Runnable that times out a random-room notice request. It pulls the seqId entry from the
 * manager's shared pendingRequests map and, if that entry carries a GetRandomRoomNoticeListener,
 * calls onFailure(13) on it.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.module.chatroom.GetRandomRoomNoticeListener;
import com.yy.sdk.util.BaseLogger;

class RandomRoomNoticeTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    RandomRoomNoticeTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest req;
        synchronized (this.manager.pendingRequests) {
            // Only the removal runs under the map's lock. The listener is called after the lock is
            // released, so a slow listener does not block access to the map.
            req = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (req != null && (req.info instanceof GetRandomRoomNoticeListener)) {
            BaseLogger.error("lorlator-group", "[GroupManager]startgGetRandomRoomNoticeTimeout timeout seqId:" + (((long) this.seqId) & 4294967295L));
            try {
                ((GetRandomRoomNoticeListener) req.info).onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
