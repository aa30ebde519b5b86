/*
 * Defers a PullRdRoomTopicListener.onFailure call with one int until run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class RoomTopicIntTask implements Runnable {

    final com.yy.sdk.module.chatroom.PullRdRoomTopicListener target;
    final int index;

    RoomTopicIntTask(com.yy.sdk.module.chatroom.PullRdRoomTopicListener target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed and swallowed.
            this.target.onFailure(this.index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
