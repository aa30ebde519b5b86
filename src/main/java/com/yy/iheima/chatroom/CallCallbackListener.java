package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.chat.call.CallManager;
import com.yy.sdk.module.chatroom.RoomInfo;

/**
 * Agreed to leave the room the user is in to create an own room: leaves it, then asks again.
 */
class CallCallbackListener implements View.OnClickListener {
    final ChatRoomListActivity activity;
    final RoomInfo room;

    CallCallbackListener(ChatRoomListActivity activity, RoomInfo room) {
        this.activity = activity;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        // The room is left before createRoom runs again, so the new attempt starts with the old
        // room let go.
        CallManager.getInstance(activity.getApplicationContext()).logoutRoom(room.roomId);
        activity.createRoom();
    }
}
