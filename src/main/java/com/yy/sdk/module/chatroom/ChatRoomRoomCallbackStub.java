package com.yy.sdk.module.chatroom;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;

import java.util.List;

/**
 * Hands a list of chat rooms from the service to the app's listener on the main thread.
 */
public class ChatRoomRoomCallbackStub extends GetRoomListListener.Stub {
    /**
     * The field is not final. It is cleared after the first answer, so the stub keeps no reference
     * to the app's listener after that.
     */
    private GetRoomListListener listener;

    public ChatRoomRoomCallbackStub(GetRoomListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRoomList(List<RoomInfo> rooms, int flag) throws RemoteException {
        // The listener is passed now, before the field is cleared below.
        CallbackPoster.postRoomList(this.listener, rooms, flag);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        CallbackPoster.postRoomListCode(this.listener, reason);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }
}
