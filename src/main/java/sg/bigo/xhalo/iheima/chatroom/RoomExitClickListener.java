/*
 * Exit button handler for a recent room row; it opens the holder's confirm dialog for the room
 * captured when the row was bound.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class RoomExitClickListener implements View.OnClickListener {
  final RoomInfo room;
  final RecentRoomAdapter.RoomViewHolder holder;

  RoomExitClickListener(RecentRoomAdapter.RoomViewHolder holder, RoomInfo info) {
    this.holder = holder;
    this.room = info;
  }

  @Override
  public void onClick(View v) {
    holder.showExitDialog(room);
  }
}
