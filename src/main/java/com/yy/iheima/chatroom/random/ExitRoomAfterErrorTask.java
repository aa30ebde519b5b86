/*
 * Posted when the initial room login fails with a code other than 25 or 21; leaves the room.
 */
package com.yy.iheima.chatroom.random;

class ExitRoomAfterErrorTask implements Runnable {

    final RandomChatRoomCallback owner;

    ExitRoomAfterErrorTask(RandomChatRoomCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.exitRoom(true, false, false);
    }
}
