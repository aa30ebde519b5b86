package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

/**
 * The exit button of the in-room bar asks before leaving the room.
 */
class ExitRoomClickListener implements View.OnClickListener {
    final ChatRoomListFragment fragment;
    final RoomInfo roomInfo;

    ExitRoomClickListener(ChatRoomListFragment fragment, RoomInfo roomInfo) {
        this.fragment = fragment;
        this.roomInfo = roomInfo;
    }

    @Override
    public void onClick(View v) {
        // Uses the room captured when the bar was set up; it is not read again on click.
        fragment.showExitRoomDialog(roomInfo.roomId);
    }
}
