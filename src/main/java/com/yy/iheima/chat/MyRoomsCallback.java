/*
 * Receives the user's own chat rooms for the friend chooser. A returned list is saved through
 * ChatRoomUtils, stored on the activity, reflected in hasRoom and cached per user through
 * MyRoomsStore; when built with autoEnter the first room is then entered. An error only clears
 * hasRoom, leaving the previous rooms field as it was.
 */
package com.yy.iheima.chat;

import android.os.RemoteException;

import com.yy.iheima.chatroom.MyRoomsStore;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.ChatRoomInfoCallback;
import com.yy.sdk.module.chatroom.RoomInfo;

import java.util.List;

class MyRoomsCallback implements ChatRoomInfoCallback {
    final YFriendChooseActivity activity;
    final boolean autoEnter;

    MyRoomsCallback(YFriendChooseActivity activity, boolean autoEnter) {
        this.activity = activity;
        this.autoEnter = autoEnter;
    }

    @Override
    public void onMyRoomsReturn(List<RoomInfo> newList) throws RemoteException {
        BaseLogger.info(YFriendChooseActivity.TAG, "get my room return count=" + newList.size());
        ChatRoomUtils.saveRoomInfos(this.activity.getApplicationContext(), newList);
        this.activity.rooms = newList;
        if (this.activity.rooms.size() > 0) {
            this.activity.hasRoom = true;
        } else {
            this.activity.hasRoom = false;
        }
        MyRoomsStore.saveMyRooms(this.activity, this.activity.getMyUid(), this.activity.rooms);
        // An empty list enters nothing; otherwise only the first room is entered, with false and 0
        // as the other arguments.
        if (this.autoEnter && this.activity.rooms != null && this.activity.rooms.size() > 0) {
            this.activity.enterRoom(this.activity.rooms.get(0), false, 0);
        }
    }

    @Override
    public void onMyRoomsError(int errorCode) throws RemoteException {
        this.activity.hasRoom = false;
    }
}
