package com.yy.sdk.module.chatroom;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands the service's count of men and women in the random rooms to the app's listener on the main thread.
 */
public class RoomUserCountCallbackAdapter extends GetRdRoomUserCountListener.Stub {
    /**
     * Shared by onUserCount and onFailure: the first of them posts the listener and clears it, so
     * any later call hands null to CallbackPoster.
     */
    private GetRdRoomUserCountListener listener;

    public RoomUserCountCallbackAdapter(GetRdRoomUserCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUserCount(int male, int female) throws RemoteException {
        CallbackPoster.postUserCount(this.listener, male, female);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        CallbackPoster.postUserCountCode(this.listener, reason);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }
}
