package com.yy.sdk.module.chatroom;

import android.os.RemoteException;

import com.yy.sdk.module.MainThreadCall;

import java.util.Map;

/**
 * Hands the attributes of a random room's users from the service to the app's listener on the
 * main thread.
 */
public class RoomUserInfoCallbackAdapter extends GetRdRoomUInfoListener.Stub {
    /**
     * Shared by onUserInfo and onFailure: the first of them posts this listener and clears it, so
     * every later call passes null to MainThreadCall.post.
     */
    private GetRdRoomUInfoListener listener;

    public RoomUserInfoCallbackAdapter(GetRdRoomUInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUserInfo(final long gid, final Map infos) throws RemoteException {
        MainThreadCall.post(this.listener, target -> target.onUserInfo(gid, infos));
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }

    @Override
    public void onFailure(final int reason) throws RemoteException {
        MainThreadCall.post(this.listener, target -> target.onFailure(reason));
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }
}
