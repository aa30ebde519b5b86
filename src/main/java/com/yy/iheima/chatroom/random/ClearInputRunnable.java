/*
 * Clears the text of the activity's room event switcher when run, and does nothing if that view is
 * not set.
 */
package com.yy.iheima.chatroom.random;

class ClearInputRunnable implements Runnable {

    private final RandomChatRoomActivity activity;

    ClearInputRunnable(RandomChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.roomEventSwitcher != null) {
            activity.roomEventSwitcher.setText("");
        }
    }
}
