/*
 * Floating-window click handler that enters its stored room through the activity's enterRoom,
 * passing false and 0. It does this for every room type.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.floatwindow.FloatingClickListener;
import com.yy.sdk.module.chatroom.RoomInfo;

class FloatWindowJoinListener implements FloatingClickListener {
    final RoomInfo room;
    final ChatRoomListActivity activity;

    FloatWindowJoinListener(ChatRoomListActivity activity, RoomInfo room) {
        this.activity = activity;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        activity.enterRoom(room, false, 0);
    }
}
