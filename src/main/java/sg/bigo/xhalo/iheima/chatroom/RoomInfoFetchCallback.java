package sg.bigo.xhalo.iheima.chatroom;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

/**
 * Takes the fetched details of this room into the room's info and redraws the owner badge and
 * the topic.
 */
class RoomInfoFetchCallback extends GetRoomListListener.Stub {
    final ChatRoomMainPageFragment fragment;

    RoomInfoFetchCallback(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void onRoomList(List<RoomInfo> rooms, byte type, int more) throws RemoteException {
        // A null list or a fragment without its activity drops the answer.
        if (rooms == null || fragment.isActivityMissing()) {
            return;
        }
        RoomInfo current = fragment.getRoomInfo();
        for (RoomInfo room : rooms) {
            // Only the entry for the room currently shown is taken, and only the first match.
            if (room != null && current != null && room.roomId == current.roomId) {
                // The details are copied on the calling thread. The redraw is posted to uiHandler.
                current.copyFrom(room);
                fragment.uiHandler.post(new RoomInfoRefreshTask(fragment));
                break;
            }
        }
    }

    @Override
    public void onResultCode(int code) throws RemoteException {
        LevelLogUtil.error(ChatRoomMainPageFragment.TAG, "fetchRoomInfo failed, code=" + code);
    }
}
