/*
 * Posted when a login made while relogining returns a nonzero result; leaves the room.
 */
package com.yy.iheima.chatroom.random;

class ExitRoomAfterLoginFailTask implements Runnable {

    final RandomChatRoomCallback owner;

    ExitRoomAfterLoginFailTask(RandomChatRoomCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.exitRoom(true, false, false);
    }
}
