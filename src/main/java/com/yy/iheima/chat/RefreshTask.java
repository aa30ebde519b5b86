/*
 * Runnable that calls loadChatRooms(false) on the friend chooser, catching and printing any
 * Exception so it never reaches whoever runs the task.
 */
package com.yy.iheima.chat;

class RefreshTask implements Runnable {
    final YFriendChooseActivity activity;

    RefreshTask(YFriendChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.loadChatRooms(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
