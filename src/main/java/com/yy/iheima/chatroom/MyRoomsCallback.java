/*
 * Handles the reply listing the user's own rooms. It saves them locally, makes them the activity's
 * current list and the adapter's expert rooms, and stores them per user through MyRoomsStore. When
 * built with autoJoin true and the list is non-empty, it then enters the first room.
 */
package com.yy.iheima.chatroom;

import android.os.RemoteException;

import com.yy.iheima.content.ChatRoomUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.ChatRoomInfoCallback;
import com.yy.sdk.module.chatroom.RoomInfo;

import java.util.List;

class MyRoomsCallback extends ChatRoomInfoCallback.Stub {
    final ChatRoomListActivity activity;
    final boolean autoJoin;

    MyRoomsCallback(ChatRoomListActivity activity, boolean r) {
        super();
        this.activity = activity;
        autoJoin = r;
    }

    @Override
    public void onRoomsLoaded(List<RoomInfo> roomInfoList) throws RemoteException {
        // The list must be non-null, because its size is read for the log first.
        BaseLogger.info(ChatRoomListActivity.logTag, "get my room return count=" + roomInfoList.size());
        ChatRoomUtils.saveRoomInfos(activity.getApplicationContext(), roomInfoList);
        activity.currentRoomList = roomInfoList;
        activity.roomAdapter.setExpertRooms(activity.currentRoomList);
        MyRoomsStore.saveMyRooms(activity, activity.myUid, activity.currentRoomList);
        // autoJoin is fixed at construction, so each request decides in advance whether the first
        // room opens. A failure does nothing.
        if (autoJoin && activity.currentRoomList != null && activity.currentRoomList.size() > 0) {
            activity.enterRoom(roomInfoList.get(0), false, 0);
        }
    }

    @Override
    public void onFailure(int reason) throws RemoteException {

    }
}
