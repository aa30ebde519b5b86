package com.yy.sdk.module.chatroom;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the room the user owns from the service to the app's listener on the main thread, as a list that is empty when the user owns none.
 */
public class ChatRoomUserCallbackStub extends ChatRoomInfoCallback.Stub {
    private ChatRoomInfoCallback listener;

    public ChatRoomUserCallbackStub(ChatRoomInfoCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onMyRoomInfo(RoomInfo room) throws RemoteException {
        // A new list is built per call. Both a null room and a room of id 0 yield an empty list,
        // never a placeholder room.
        List<RoomInfo> rooms = new ArrayList<RoomInfo>();
        // The interface sends id 0 to mean the user owns no room.
        if (room != null && room.roomId != 0) {
            rooms.add(room);
        }
        CallbackPoster.postRoomInfos(this.listener, rooms);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        CallbackPoster.postRoomInfoCode(this.listener, reason);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }
}
