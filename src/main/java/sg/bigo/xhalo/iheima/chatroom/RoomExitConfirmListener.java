/*
 * OK button handler for the leave confirm dialog. It logs out of the captured room, hides the
 * row's exit button and closes the dialog.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class RoomExitConfirmListener implements View.OnClickListener {
  final RoomInfo room;
  final RecentRoomAdapter.RoomViewHolder holder;
  final DialogButtonIds dialog;

  RoomExitConfirmListener(final RecentRoomAdapter.RoomViewHolder holder, final RoomInfo room, final DialogButtonIds dialog) {
    this.holder = holder;
    this.room = room;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    GroupCallManager.getInstance(holder.adapter.context)
        .logoutRoom(room.roomId);
    // The button stays hidden until the next bind checks again whether this row is the current
    // room.
    holder.exitView.setVisibility(View.GONE);
    dialog.dismiss();
  }
}
