/*
 * Runs on the room's main handler after DelayCheckRunnable posts it. If the room reports that only
 * the local user is present and the listener list exists, every registered state listener gets
 * onRoomDataChanged.
 */
package com.yy.iheima.chatroom.random;

import com.yy.sdk.util.LogUtil;

import java.util.ArrayList;

class CheckOnlySelfInRoomRunnable implements Runnable {
    final DelayCheckRunnable parent;

    CheckOnlySelfInRoomRunnable(DelayCheckRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Both conditions are read when this runs, so a user who joined during the delay stops the
        // notification.
        if (this.parent.room.isOnlySelfInRoom() && this.parent.room.stateListeners != null) {
            LogUtil.debug(RandomChatRoomModel.TAG, "mDelayCheckOnlySelfInRoom# only myself in room and time past, onExitRoom.");
            // Iterate over a copy, listeners may unregister while handling the callback
            for (RandomChatRoomModel.RoomStateListener listener : new ArrayList<>(this.parent.room.stateListeners)) {
                listener.onRoomDataChanged();
            }
        }
    }
}
