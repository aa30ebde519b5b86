/*
 * Binder callback for the user's own room list: it saves the rooms to the room database and the
 * my-rooms store, records on the activity whether any room exists, and, when built with joinFirst,
 * enters the first room.
 */
package sg.bigo.xhalo.iheima.chat;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalo.iheima.chatroom.MyRoomsStore;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class ContactChooseRoomListCallback extends GetMyRoomListener.Stub {
	final ContactChooseActivity activity;
	final boolean joinFirst;

	ContactChooseRoomListCallback(ContactChooseActivity activity, boolean joinFirst) {
		super();
		this.activity = activity;
		this.joinFirst = joinFirst;
	}

	@Override
	public void onRoomListReceived(List<RoomInfo> rooms) throws RemoteException {
		LevelLogUtil.info(ContactChooseActivity.TAG, "get my room return count=" + rooms.size());
		ChatRoomDb.saveRoomInfos(activity.getApplicationContext(), rooms);
		activity.chatRooms = rooms;

		if (activity.chatRooms.size() > 0) {
			activity.hasRoom = true;
		} else {
			activity.hasRoom = false;
		}
		MyRoomsStore.saveMyRooms(activity, activity.chatRoomHelper.myUid, activity.chatRooms);

		// With joinFirst true and rooms [A, B], A is entered with false and 0; an empty list
		// enters nothing.
		if (joinFirst && activity.chatRooms != null && activity.chatRooms.size() > 0) {
			activity.chatRoomHelper.enterRoom(activity.chatRooms.get(0), false, 0);
		}
	}

	@Override
	public void onResultCode(int code) throws RemoteException {
		// Any result code clears hasRoom but leaves chatRooms as it was.
		activity.hasRoom = false;
	}
}
