/*
 * Exit-button handler for a recent-room row that matches the room currently joined. It opens the
 * row holder's exit confirmation dialog for that room.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.sdk.module.chatroom.RoomInfo;

class RecentRoomClickListener implements View.OnClickListener {
    final RoomListAdapter.ViewHolder holder;
    final RoomInfo roomInfo;

    RecentRoomClickListener(RoomListAdapter.ViewHolder holder, RoomInfo roomInfo) {
        this.holder = holder;
        this.roomInfo = roomInfo;
    }

    @Override
    public void onClick(View v) {
        this.holder.showExitDialog(this.roomInfo);
    }
}
