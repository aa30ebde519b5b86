/*
 * Album listener that records how many album photos came back as the SnsPrefs album photo count.
 * Failures leave the stored count unchanged.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.community.SnsPrefs;
import com.yy.sdk.module.chatroom.AlbumListener;

import java.util.List;

class RoomInfoCallback implements AlbumListener {
    final RandomChatRoomAssigningActivity activity;

    RoomInfoCallback(RandomChatRoomAssigningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
    }

    @Override
    public void onAlbum(List albumPhotos) throws RemoteException {
        // An empty list stores 0; the photos themselves are not kept.
        SnsPrefs.setAlbumPhotoCount(albumPhotos.size());
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
