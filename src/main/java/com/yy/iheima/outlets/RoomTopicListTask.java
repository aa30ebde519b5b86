/*
 * Delivers one list to PullRdRoomTopicListener.onTopics when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

final class RoomTopicListTask implements Runnable {

    final com.yy.sdk.module.chatroom.PullRdRoomTopicListener target;
    final List list;

    /**
     * The list is kept by reference, so the listener sees its contents as they are when run
     * executes.
     */
    RoomTopicListTask(com.yy.sdk.module.chatroom.PullRdRoomTopicListener target, List list) {
        this.target = target;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            this.target.onTopics(this.list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
