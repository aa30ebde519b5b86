/*
 * Runnable that holds a type byte and a map and, when run, passes both to ResultCallback.onSuccess
 * in that order; a RemoteException is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.chatroom.ResultCallback;

import java.util.Map;

final class ChatRoomByteMapTask implements Runnable {
    final ResultCallback target;
    final byte type;
    final Map map;

    ChatRoomByteMapTask(ResultCallback listener, byte type, Map map) {
        this.target = listener;
        this.type = type;
        this.map = map;
    }

    @Override
    public void run() {
        try {
            this.target.onSuccess(this.type, this.map);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
