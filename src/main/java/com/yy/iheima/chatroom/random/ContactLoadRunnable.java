/*
 * Runnable that, when run, has the contact activity refresh its interface through updateUi2.
 */
package com.yy.iheima.chatroom.random;

class ContactLoadRunnable implements Runnable {
    final RandomRoomContactActivity activity;

    ContactLoadRunnable(RandomRoomContactActivity randomRoomContactActivity) {
        this.activity = randomRoomContactActivity;
    }

    @Override
    public void run() {
        this.activity.updateUi2();
    }
}
