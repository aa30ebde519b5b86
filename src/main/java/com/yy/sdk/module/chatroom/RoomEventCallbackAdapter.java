package com.yy.sdk.module.chatroom;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;

import java.util.List;

/**
 * Hands the service's answer about a user's random-room album to the app's listener on the main thread.
 */
public class RoomEventCallbackAdapter extends GetRdUserAlbumListener.Stub {
    /**
     * Shared by onAlbum and onFailure: the first of them posts the listener and clears it, so any
     * later call hands null to CallbackPoster.
     */
    private GetRdUserAlbumListener listener;

    public RoomEventCallbackAdapter(GetRdUserAlbumListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAlbum(List photos) throws RemoteException {
        CallbackPoster.postAlbum(this.listener, photos);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        CallbackPoster.postAlbumCode(this.listener, reason);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }
}
