package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

/**
 * The in-room bar of the list goes back into the room the user is in.
 */
class InRoomClickListener implements View.OnClickListener {
    final ChatRoomListFragment fragment;
    final RoomInfo roomInfo;

    InRoomClickListener(ChatRoomListFragment fragment, RoomInfo roomInfo) {
        this.fragment = fragment;
        this.roomInfo = roomInfo;
    }

    @Override
    public void onClick(View v) {
        // Enters the room captured when the bar was last updated.
        fragment.presenter.enterRoom(roomInfo, false, 0);
    }
}
