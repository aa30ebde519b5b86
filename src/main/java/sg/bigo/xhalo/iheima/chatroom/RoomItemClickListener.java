/*
 * Turns a tap on the room list into an enter request. Null entries and headers are ignored,
 * SpecialRoomInfo data goes through enterSpecialRoom, and RoomInfo data goes through enterRoom.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;
import android.widget.AdapterView;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomInfo;

class RoomItemClickListener implements AdapterView.OnItemClickListener {

    final ChatRoomListActivity activity;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ChatRoomListAdapter.ListEntry entry = (ChatRoomListAdapter.ListEntry) adapterView.getItemAtPosition(position);
        if (entry != null && !entry.isHeader()) {
            if (entry.getData() instanceof SpecialRoomInfo) {
                activity.enterController.enterSpecialRoom((SpecialRoomInfo) entry.getData(), false, 0);
            } else if (entry.getData() instanceof RoomInfo) {
                RoomInfo data = (RoomInfo) entry.getData();
                // A tapped room owned by the current user is replaced by the first entry of
                // myRooms before entering. If myRooms is null or empty, nothing happens.
                if (data.ownerUid == activity.enterController.myUid) {
                    if (activity.myRooms != null && !activity.myRooms.isEmpty()) {
                        activity.enterController.enterRoom(activity.myRooms.get(0), false, 0);
                    }
                } else {
                    activity.enterController.enterRoom(data, false, 0);
                }
            }
        }
    }

    RoomItemClickListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

}
