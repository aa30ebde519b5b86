/*
 * Runs 500 ms after a group call is established and has the activity log speaker status.
 */
package com.yy.iheima.chatroom.random;

class RefreshRoomStateTask implements Runnable {

    final RandomChatRoomCallback owner;

    RefreshRoomStateTask(RandomChatRoomCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.logSpeakerStatus();
    }
}
