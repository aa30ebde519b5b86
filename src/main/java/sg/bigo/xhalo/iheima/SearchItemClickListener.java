package sg.bigo.xhalo.iheima;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomListAdapter;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

/**
 * Opens a room or a contact for the tapped search row, and ignores header rows.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity.SearchFragment fragment;

	SearchItemClickListener(SearchActivity.SearchFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatRoomListAdapter.ListEntry item = (ChatRoomListAdapter.ListEntry) parent
				.getItemAtPosition(position);

		// Headers and null rows do nothing.
		if (item != null && !item.isHeader()) {
			if (item.getData() instanceof RoomInfo) {
				RoomInfo room = (RoomInfo) item.getData();
				fragment.chatRoomEnterController.enterRoom(room, false, 0);

			} else if (item.getData() instanceof ContactInfoStruct) {
				// The contact opens only while the fragment has an activity; a room opens
				// regardless.
				FragmentActivity activity = fragment.getActivity();
				if (activity != null) {
					ContactLauncher.openContactByUid(activity,
							((ContactInfoStruct) item.getData()).uid);
				}
			}
		}
	}
}
