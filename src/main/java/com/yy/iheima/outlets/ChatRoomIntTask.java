/*
 * Runnable that holds an int and, when run, passes it to the ResultCallback's onFailed; a
 * RemoteException from the callback is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.chatroom.ResultCallback;

final class ChatRoomIntTask implements Runnable {
    final ResultCallback target;
    final int value;

    ChatRoomIntTask(ResultCallback listener, int value) {
        this.target = listener;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            this.target.onFailed(this.value);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
