/*
 * Periodic owner check done under the room's data lock. When the owner uid is zero or is not among
 * the mic user uids, it logs the state and requests the room owner again. It then posts
 * fetchTimeoutRunnable to the event handler with a 15000 ms delay.
 */
package com.yy.iheima.chatroom.random;

import com.yy.sdk.util.LogUtil;

class FetchOwnerIdRunnable implements Runnable {
    final RandomChatRoomModel room;

    FetchOwnerIdRunnable(RandomChatRoomModel room) {
        this.room = room;
    }

    @Override
    public void run() {
        if (LogUtil.debuggable) {
            LogUtil.debug(RandomChatRoomModel.TAG, "mFetchOwnerIdIfMiss# time span:15000, cur ownerid:" + room.getOwnerUid());
        }

        synchronized (room.dataLock) {
            if (room.getOwnerUid() == 0 || !room.micUserUids.contains(room.getOwnerUid())) {
                LogUtil.warn(RandomChatRoomModel.TAG, "mFetchOwnerIdIfMiss# current ownerid is missing. ownerId:" + room.getOwnerUid() + ", ownerName:" + room.resolveName(room.getOwnerUid()) + ", current room users:" + String.valueOf(room.micUserUids));
                room.requestRoomOwner();
            }
            // This sits outside the if, so the 15-second timeout is scheduled even when the owner
            // is present.
            room.eventHandler.postDelayed(room.fetchTimeoutRunnable, 15000L);
        }
    }
}
