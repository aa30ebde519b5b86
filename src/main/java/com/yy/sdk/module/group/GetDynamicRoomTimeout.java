/*
 * Expires a dynamic-room request. It takes the seqId entry out of the manager's pendingRequests
 * under that map's lock, then, outside the lock, calls onFailure(13) on the entry if it is a
 * ChatRoomIntCallback.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.module.chatroom.ChatRoomIntCallback;
import com.yy.sdk.util.BaseLogger;

class GetDynamicRoomTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;
    
    GetDynamicRoomTimeout(GroupManager groupManager, int seq) {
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
            // An entry of any other type, or one already gone, is dropped with no report.
            if ((info2 instanceof ChatRoomIntCallback)) {
                BaseLogger.v("lorlator-group", "getDynamicRoom timeout seqId:" + (seqId & 4294967295L));
                try {
                    ((ChatRoomIntCallback) info2).onFailure(13);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
