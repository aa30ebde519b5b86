/*
 * Delivers one list to ChatRoomInfoCallback.onResult when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

final class ChatRoomInfoListTask implements Runnable {

    final com.yy.sdk.module.chatroom.ChatRoomInfoCallback target;
    final List list;

    /**
     * The list is stored by reference, so its contents at run time, not at construction, reach the
     * callback.
     */
    ChatRoomInfoListTask(com.yy.sdk.module.chatroom.ChatRoomInfoCallback target, List list) {
        this.target = target;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            this.target.onResult(this.list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
