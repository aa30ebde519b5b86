/*
 * Runnable that requests a garbage collection and prints any throwable instead of letting it reach
 * the running thread.
 */
package com.yy.iheima.chatroom;

class GcTask implements Runnable {
    final ChatRoomListActivity activity;

    GcTask(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            System.gc();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
