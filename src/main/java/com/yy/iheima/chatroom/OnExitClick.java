package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.sdk.module.chatroom.RoomInfo;

/**
 * The exit button of the in-room bar of an ordinary room: asks before leaving it.
 */
class OnExitClick implements View.OnClickListener {
    final ChatRoomListActivity activity;
    final RoomInfo room;

    OnExitClick(ChatRoomListActivity activity, RoomInfo room) {
        this.activity = activity;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        // An ordinary room is left only after the user confirms in a dialog.
        activity.confirmExitRoom(room.roomId);
    }
}
