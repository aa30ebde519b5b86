package sg.bigo.xhalo.iheima.chatroom;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalo.iheima.BaseActivity;

/**
 * Receives the user's own rooms for the tab: caches and shows them (or a default own room when
 * there is none) and may enter the first one.
 */
class OnlineRoomsCallback extends GetMyRoomListener.Stub {
    final ChatRoomListFragment fragment;
    final BaseActivity activity;
    final boolean enterOwner;

    OnlineRoomsCallback(ChatRoomListFragment fragment, BaseActivity activity, boolean enterOwner) {
        this.fragment = fragment;
        this.activity = activity;
        this.enterOwner = enterOwner;
    }

    @Override
    public void onRoomListReceived(List<RoomInfo> rooms) throws RemoteException {
        // The request flag is cleared before the finishing check, so a later request is not
        // blocked.
        fragment.isRequestingRooms = false;
        LevelLogUtil.info(ChatRoomListFragment.TAG, "get my room return count=" + (rooms == null ? 0 : rooms.size()));
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        // A null or empty answer shows the default own room and caches nothing.
        if (rooms == null || rooms.isEmpty()) {
            fragment.showDefaultMyRoom();
            return;
        }
        // The rooms are cached in the database and the per-uid store before any room is entered.
        ChatRoomDb.saveRoomInfos(activity.getApplicationContext(), rooms);
        fragment.myRoomList = rooms;
        fragment.roomAdapter.setAllRooms(rooms);
        MyRoomsStore.saveMyRooms(activity, fragment.presenter.myUid, rooms);
        if (enterOwner) {
            // Only when asked: the first room of the answer is entered.
            fragment.presenter.enterRoom(rooms.get(0), false, 0);
        }
    }

    @Override
    public void onResultCode(int code) throws RemoteException {
        fragment.isRequestingRooms = false;
        LevelLogUtil.warn(ChatRoomListFragment.TAG, "get my room failed: " + code);
        // On failure, rooms already shown stay. The default room appears only if there are none.
        if (fragment.myRoomList == null || fragment.myRoomList.isEmpty()) {
            fragment.showDefaultMyRoom();
        }
    }
}
