/*
 * Receives the full room list from the service. It logs the list's size, saves the rooms to
 * ChatRoomDb and passes them to the activity's updateRoomList with false as the second argument.
 * posInfo, newCount and result codes are ignored.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class RoomInfosCallback extends GetRoomListListener.Stub {

    final ChatRoomListActivity activity;

    @Override
    public void onResultCode(int code) throws RemoteException {

    }

    @Override
    public void onRoomList(List<RoomInfo> allRooms, byte posInfo, int newCount)
            throws RemoteException {
        LevelLogUtil.info(ChatRoomListActivity.TAG, "get room infos"
                + allRooms.size());
        ChatRoomDb.saveRoomInfos(activity.getApplicationContext(), allRooms);
        activity.updateRoomList(allRooms, false);
    }

    RoomInfosCallback(ChatRoomListActivity activity) {
        this.activity = activity;
    }

}
