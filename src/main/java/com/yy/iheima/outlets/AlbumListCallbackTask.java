/*
 * Runnable that delivers an album list to a GetRdUserAlbumListener when run. With no listener it
 * only logs at verbose level, and a RemoteException from onAlbum is printed rather than thrown to
 * the running thread.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.GetRdUserAlbumListener;

import java.util.List;

final class AlbumListCallbackTask implements Runnable {
    final GetRdUserAlbumListener listener;
    /**
     * The list reference is stored as given and passed unchanged to onAlbum.
     */
    final List albums;
    AlbumListCallbackTask(GetRdUserAlbumListener listener, List albums) {
        this.listener = listener;
        this.albums = albums;
    }

    @Override
    public void run() {
        if (listener == null) {
            BaseLogger.verbose("yymeet-app", "IGetRdUserAlbumListener return w/o UI");
        } else {
            try {
                listener.onAlbum(albums);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
