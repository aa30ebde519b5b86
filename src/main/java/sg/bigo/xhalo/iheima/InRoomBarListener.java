package sg.bigo.xhalo.iheima;

import sg.bigo.xhalo.iheima.chatroom.InRoomBar;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

/**
 * Entering a room from the in-room bar ignores the group and chat-id arguments.
 */
class InRoomBarListener implements InRoomBar.RoomEnterListener {
	final SearchActivity.SearchFragment fragment;

	InRoomBarListener(SearchActivity.SearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRoomEntered(RoomInfo roomInfo, boolean isGroup, int fromChatId) {
		fragment.chatRoomEnterController.enterRoom(roomInfo, false, 0);
	}
}
