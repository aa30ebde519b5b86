/*
 * Runnable that ends a random-room info request whose reply never came. It removes the seqId entry
 * from the manager's pendingRequests under that map's lock and calls onFailure(13) on its
 * GetRdRoomUserCountListener.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.module.chatroom.GetRdRoomUserCountListener;
import com.yy.sdk.util.BaseLogger;

class RandomRoomInfoTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    RandomRoomInfoTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest req;
        synchronized (this.manager.pendingRequests) {
            req = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        // Null means the entry was already taken out. An entry holding another info type is
        // discarded silently.
        if (req != null && (req.info instanceof GetRdRoomUserCountListener)) {
            BaseLogger.error("lorlator-group", "[GroupManager] GetRandomRoomInfo timeout seqId:" + (((long) this.seqId) & 4294967295L));
            try {
                ((GetRdRoomUserCountListener) req.info).onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
