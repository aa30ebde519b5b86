/*
 * Runnable that expires a topic-room info request by seqId. It removes the request from the
 * manager's pendingRequests and fails its GetRdRoomUserCountListener with code 13, like the
 * random-room info timeout but with its own log message.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.module.chatroom.GetRdRoomUserCountListener;
import com.yy.sdk.util.BaseLogger;

class TopicRoomInfoTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    TopicRoomInfoTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest req;
        synchronized (this.manager.pendingRequests) {
            req = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (req != null && (req.info instanceof GetRdRoomUserCountListener)) {
            // The mask prints seqId as an unsigned 32-bit value, so a negative id such as -2 logs
            // as 4294967294.
            BaseLogger.error("lorlator-group", "[GroupManager] getTopicRoomInfo timeout seqId:" + (((long) this.seqId) & 4294967295L));
            try {
                ((GetRdRoomUserCountListener) req.info).onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
