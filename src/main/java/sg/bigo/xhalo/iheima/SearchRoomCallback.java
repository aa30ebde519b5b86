package sg.bigo.xhalo.iheima;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterController;

/**
 * Enter callback for search, with no action on either event.
 */
class SearchRoomCallback implements ChatRoomEnterController.EnterCallback {
	final SearchActivity.SearchFragment fragment;

	SearchRoomCallback(SearchActivity.SearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRoomStateChanged() {
	}

	@Override
	public void onRoomEntered() {
	}

}
