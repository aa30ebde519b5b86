/*
 * Row click handler that enters the room it was built with, through the activity's enterRoom with
 * false and 0.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.sdk.module.chatroom.RoomInfo;

class RoomClickListener implements View.OnClickListener {
    final ChatRoomListActivity activity;
    final RoomInfo room;

    RoomClickListener(ChatRoomListActivity activity, RoomInfo room) {
        this.activity = activity;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        activity.enterRoom(room, false, 0);
    }
}
