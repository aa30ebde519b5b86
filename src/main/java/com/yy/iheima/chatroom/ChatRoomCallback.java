/*
 * Room-list listener that writes each received list to local storage through ChatRoomUtils, using
 * the application context. Failures are ignored.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.MyApplication;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.sdk.module.chatroom.GetRoomListListener;
import com.yy.sdk.module.chatroom.RoomInfo;

import java.util.List;

class ChatRoomCallback implements GetRoomListListener {
    final ChatRoomActivity activity;

    ChatRoomCallback(ChatRoomActivity a) {
        activity = a;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
    }

    @Override
    public void onRoomList(List<RoomInfo> rooms, int type) throws RemoteException {
        Context context = MyApplication.getContext();
        // The save runs before the null and empty check, so every list the service sends is passed
        // to storage, including an empty one.
        ChatRoomUtils.saveRoomInfos(context, rooms);
        if (rooms != null && !rooms.isEmpty()) {
            RoomInfo room = rooms.get(0);
        }
    }
}
