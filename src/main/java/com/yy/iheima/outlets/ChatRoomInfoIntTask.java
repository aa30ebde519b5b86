/*
 * Carries an int to ChatRoomInfoCallback.onFailure, calling it only when the Runnable is run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class ChatRoomInfoIntTask implements Runnable {

    final com.yy.sdk.module.chatroom.ChatRoomInfoCallback target;
    final int index;

    ChatRoomInfoIntTask(com.yy.sdk.module.chatroom.ChatRoomInfoCallback target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed; any other exception from onFailure leaves run.
            this.target.onFailure(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
