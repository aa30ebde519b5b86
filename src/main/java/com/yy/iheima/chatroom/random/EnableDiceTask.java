/*
 * Posted 5000 ms after a dice roll is shown; unless the activity is closed, it sets ownerFlagA and
 * re-enables the dice control.
 */
package com.yy.iheima.chatroom.random;

class EnableDiceTask implements Runnable {

    final RandomChatRoomCallback owner;

    EnableDiceTask(RandomChatRoomCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.activity.isClosed()) {
            owner.activity.ownerFlagA = true;
            owner.activity.operationView.setDiceEnabled(true);
        }
    }
}
