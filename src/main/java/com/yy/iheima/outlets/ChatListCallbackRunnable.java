/*
 * Delivers a result code and a list of topic rooms to the listener's onTopicRooms on the main
 * thread, catching any Exception the listener throws.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.module.chatroom.GetTopicRoomListener;

import java.util.List;

final class ChatListCallbackRunnable implements Runnable {
    final int code;
    final GetTopicRoomListener listener;
    /**
     * Holds the same list object that was passed in, so changes made to it after posting are
     * visible when run executes.
     */
    final List roomList;

    ChatListCallbackRunnable(GetTopicRoomListener listener, int code, List roomList) {
        this.listener = listener;
        this.code = code;
        this.roomList = roomList;
    }

    @Override
    public void run() {
        try {
            this.listener.onTopicRooms(this.code, this.roomList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
