/*
 * Runnable that reports an album failure, with its index, to a GetRdUserAlbumListener. A null
 * listener only produces a verbose log, and a RemoteException thrown by the listener is printed
 * instead of propagating to the thread that runs the task.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.GetRdUserAlbumListener;

final class AlbumIndexCallbackTask implements Runnable {
    final GetRdUserAlbumListener listener;
    final int index;
    AlbumIndexCallbackTask(GetRdUserAlbumListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void run() {
        if (listener == null) {
            BaseLogger.verbose("yymeet-app", "IGetRdUserAlbumListener return w/o UI");
        } else {
            try {
                listener.onFailure(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
