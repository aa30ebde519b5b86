/*
 * Floating-window click handler that enters its stored room through enterRoom with false and 0.
 * Clicks on rooms whose type is 1 are ignored.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.floatwindow.FloatingClickListener;
import com.yy.sdk.module.chatroom.RoomInfo;

class FloatWindowRoomClickListener implements FloatingClickListener {
    final ChatRoomListActivity activity;
    final RoomInfo room;

    FloatWindowRoomClickListener(ChatRoomListActivity activity, RoomInfo room) {
        this.activity = activity;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        if (room.type != 1) {
            activity.enterRoom(room, false, 0);
        }
    }
}
