/*
 * Float window click handler that reports the held room to the bar's listener as entered, with
 * false and 0 as the other arguments. With no listener set, the click does nothing.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.floatwindow.FloatClickListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class InRoomBarCallbackClickListener implements FloatClickListener {
  final InRoomBar bar;
  final RoomInfo room;

  InRoomBarCallbackClickListener(final InRoomBar bar, final RoomInfo room) {
    this.bar = bar;
    this.room = room;
  }

  @Override
  public void onClick(View v) {
    if (bar.listener != null) {
      bar.listener.onRoomEntered(room, false, 0);
    }
  }
}
