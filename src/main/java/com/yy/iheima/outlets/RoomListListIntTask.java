/*
 * Delivers a list and an int to GetRoomListListener.onRoomList when run, the success counterpart
 * of RoomListIntTask.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

final class RoomListListIntTask implements Runnable {

    final com.yy.sdk.module.chatroom.GetRoomListListener target;
    final List list;
    final int index;

    /**
     * The list is stored by reference, so its contents at run time reach the listener.
     */
    RoomListListIntTask(com.yy.sdk.module.chatroom.GetRoomListListener target, List list, int index) {
        this.target = target;
        this.list = list;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            this.target.onRoomList(this.list, this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
