/*
 * Float window click handler that asks the bar to show its exit dialog for the held room's id; it
 * touches no other state.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.floatwindow.FloatClickListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class InRoomBarJoinClickListener implements FloatClickListener {
  final InRoomBar bar;
  final RoomInfo room;

  InRoomBarJoinClickListener(final InRoomBar bar, final RoomInfo info) {
    this.bar = bar;
    this.room = info;
  }

  @Override
  public void onClick(View v) {
    bar.showExitDialog(room.roomId);
  }
}
