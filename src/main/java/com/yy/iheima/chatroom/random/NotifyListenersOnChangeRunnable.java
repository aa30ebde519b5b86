/*
 * Calls onSeatsChanged on every registered room state listener by iterating the live list
 * directly; when the list is null, nothing happens.
 */
package com.yy.iheima.chatroom.random;

class NotifyListenersOnChangeRunnable implements Runnable {
    final RandomChatRoomModel room;

    NotifyListenersOnChangeRunnable(RandomChatRoomModel room) {
        this.room = room;
    }

    @Override
    public void run() {
        if (room.stateListeners != null) {
            for (RandomChatRoomModel.RoomStateListener listener : room.stateListeners) {
                listener.onSeatsChanged();
            }
        }
    }
}
