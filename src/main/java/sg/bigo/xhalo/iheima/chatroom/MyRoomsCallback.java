/*
 * Handles the reply to a my-rooms request. It logs the count, saves the rooms to ChatRoomDb,
 * stores them on the activity and in its adapter, and persists them per user through MyRoomsStore.
 * If autoEnter was set, it then enters the first room; result codes are ignored.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class MyRoomsCallback extends GetMyRoomListener.Stub {

    final ChatRoomListActivity activity;
    final boolean autoEnter;

    @Override
    public void onResultCode(int code) throws RemoteException {

    }

    @Override
    public void onRoomListReceived(List<RoomInfo> roomInfos) throws RemoteException {
        LevelLogUtil.info(ChatRoomListActivity.TAG, "get my room return count=" + roomInfos.size());
        ChatRoomDb.saveRoomInfos(activity.getApplicationContext(), roomInfos);
        activity.myRooms = roomInfos;
        activity.roomListAdapter.setAllRooms(activity.myRooms);
        // save my rooms
        MyRoomsStore.saveMyRooms(activity, activity.enterController.myUid, activity.myRooms);
        // Auto-entry needs a non-empty list and always uses index 0. For example, of three
        // returned rooms, only the first is entered.
        if (autoEnter && activity.myRooms != null && activity.myRooms.size() > 0) {
            activity.enterController.enterRoom(roomInfos.get(0), false, 0);
        }
    }

    MyRoomsCallback(ChatRoomListActivity activity, boolean autoEnter) {
        this.activity = activity;
        this.autoEnter = autoEnter;
    }

}
