/*
 * A click on a special room row's exit control passes that room's id to the row holder, which
 * opens the exit confirmation dialog.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.sdk.module.chatroom.RoomInfo;

class SpecialRoomExitClickListener implements android.view.View.OnClickListener {

    final RoomSectionListAdapter.ViewHolder holder;
    final RoomInfo room;

    SpecialRoomExitClickListener(RoomSectionListAdapter.ViewHolder holder, RoomInfo roominfo) {
        this.holder = holder;
        room = roominfo;
    }

    @Override
    public void onClick(View v) {
        holder.showExitDialog(room.roomId);
    }
}
