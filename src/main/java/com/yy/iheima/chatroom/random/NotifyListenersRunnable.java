/*
 * Sends every state listener the room's owner uid along with the fixed notifyFlag. The uid is read
 * from roomInfo when this runs, not when the runnable is built.
 */
package com.yy.iheima.chatroom.random;

class NotifyListenersRunnable implements Runnable {
    final RandomChatRoomModel room;
    final boolean notifyFlag;

    NotifyListenersRunnable(RandomChatRoomModel room, boolean notifyFlag) {
        this.room = room;
        this.notifyFlag = notifyFlag;
    }

    @Override
    public void run() {
        for (RandomChatRoomModel.RoomStateListener listener : room.stateListeners) {
            listener.onOwnerChanged(room.roomInfo.ownerUid, notifyFlag);
        }
    }
}
