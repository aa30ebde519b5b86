package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.chat.call.CallManager;
import com.yy.sdk.module.chatroom.RoomInfo;

/**
 * The exit button of the in-room bar of a random room: leaves the random room at once.
 */
class RandomRoomExit implements View.OnClickListener {
    final ChatRoomListActivity activity;
    final RoomInfo room;

    RandomRoomExit(ChatRoomListActivity activity, RoomInfo room) {
        this.activity = activity;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        // A random room is left at once, without the dialog an ordinary room asks for. The frozen
        // countdown is redrawn after.
        CallManager.getInstance(activity.getApplicationContext()).logoutRandomRoom(room.roomId, false, false);
        activity.updateRandomFrozen();
    }
}
