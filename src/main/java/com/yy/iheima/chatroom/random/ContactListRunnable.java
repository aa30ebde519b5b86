/*
 * Runnable that, when run, switches the contact activity to its contact-not-exist display.
 */
package com.yy.iheima.chatroom.random;

class ContactListRunnable implements Runnable {
    final RandomRoomContactActivity activity;

    ContactListRunnable(RandomRoomContactActivity randomRoomContactActivity) {
        this.activity = randomRoomContactActivity;
    }

    @Override
    public void run() {
        this.activity.showContactNotExist();
    }
}
