package com.yy.iheima.calllog;

import android.os.RemoteException;

import com.yy.sdk.module.chatroom.GetRoomListListener;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

/**
 * The rooms of the hourly room check: new ones are remembered as recommended.
 */
class RoomQueryCallback extends GetRoomListListener.Stub {
    final CallLogFragment fragment;

    RoomQueryCallback(CallLogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRoomList(List<RoomInfo> rooms, int flag) throws RemoteException {
        fragment.saveNewRooms(rooms);
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        BaseLogger.warn("CallLog", "query rooms failed:" + reason);
    }
}
