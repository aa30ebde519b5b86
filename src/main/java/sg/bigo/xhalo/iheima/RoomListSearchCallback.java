package sg.bigo.xhalo.iheima;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.SearchGroupListener;

/**
 * Sends the group search result to the fragment's handler for processing.
 */
class RoomListSearchCallback extends SearchGroupListener.Stub {
	final SearchActivity.SearchFragment fragment;
	final String keyword;

	RoomListSearchCallback(SearchActivity.SearchFragment fragment, String keyword) {
		super();
		this.fragment = fragment;
		this.keyword = keyword;
	}

	@Override
	public void onSearchResult(byte type, List<RoomInfo> result)
			throws RemoteException {
		// Posted through the handler rather than handled on the calling thread.
		fragment.handler.post(new RoomSearchResultRunnable(this, type, result));
	}

}
