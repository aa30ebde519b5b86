/*
 * Expires a topic-room tips request. It takes the seqId entry from the manager's pendingRequests
 * under that map's lock and, outside the lock, reports onFailure(13) if the entry is a
 * GetRandomRoomNoticeListener.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.module.chatroom.GetRandomRoomNoticeListener;
import com.yy.sdk.util.BaseLogger;

class GetTopicRoomTipsTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;
    
    GetTopicRoomTipsTimeout(GroupManager groupManager, int seq) {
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
            // A missing entry, or one of another type, is dropped silently; a RemoteException from
            // the listener is only printed.
            if ((info2 instanceof GetRandomRoomNoticeListener)) {
                BaseLogger.v("lorlator-group", "getTopicRoomTips timeout seqId:" + (seqId & 4294967295L));
                try {
                    ((GetRandomRoomNoticeListener) info2).onFailure(13);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
