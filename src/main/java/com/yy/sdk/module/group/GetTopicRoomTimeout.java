/*
 * Expires a topic-room request. It removes the seqId entry from the manager's pendingRequests
 * under that map's lock and, once the lock is released, calls onFailure(13) if the entry is a
 * GetTopicRoomListener.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.module.chatroom.GetTopicRoomListener;
import com.yy.sdk.util.BaseLogger;

class GetTopicRoomTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;

    GetTopicRoomTimeout(GroupManager groupManager, int seq) {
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
            if ((info2 instanceof GetTopicRoomListener)) {
                // seqId is widened to long and masked to its unsigned 32-bit value, so -1 logs as
                // 4294967295.
                BaseLogger.v("lorlator-group", "getTopicRoom timeout seqId:" + (seqId & 4294967295L));
                try {
                    ((GetTopicRoomListener) info2).onFailure(13);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
