/*
 * Defers a GetRoomListListener.onFailure call carrying one int until run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class RoomListIntTask implements Runnable {

    final com.yy.sdk.module.chatroom.GetRoomListListener target;
    final int index;

    RoomListIntTask(com.yy.sdk.module.chatroom.GetRoomListListener target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // The listener's RemoteException is printed and run returns normally.
            this.target.onFailure(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
