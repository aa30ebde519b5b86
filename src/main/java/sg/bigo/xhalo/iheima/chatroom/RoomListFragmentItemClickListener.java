package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;
import android.widget.AdapterView;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomInfo;

/**
 * Enters the tapped room of the tab's list; headers and empty rows are ignored. A tap on the
 * user's own room enters the first of the own rooms.
 */
class RoomListFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final ChatRoomListFragment fragment;

    RoomListFragmentItemClickListener(ChatRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapterView.getItemAtPosition(position);
        // Anything but a list entry, such as a header view, is ignored.
        if (!(item instanceof ChatRoomListAdapter.ListEntry)) {
            return;
        }
        ChatRoomListAdapter.ListEntry entry = (ChatRoomListAdapter.ListEntry) item;
        if (entry.isHeader()) {
            return;
        }
        // Special rooms are tested first. Data of any other type is ignored.
        if (entry.getData() instanceof SpecialRoomInfo) {
            fragment.presenter.enterSpecialRoom((SpecialRoomInfo) entry.getData(), false, 0);
        } else if (entry.getData() instanceof RoomInfo) {
            RoomInfo data = (RoomInfo) entry.getData();
            // A room owned by this user opens through enterMyRoom, not through the tapped row
            // itself.
            if (data.ownerUid == fragment.presenter.myUid) {
                fragment.enterMyRoom();
            } else {
                fragment.presenter.enterRoom(data, false, 0);
            }
        }
    }
}
