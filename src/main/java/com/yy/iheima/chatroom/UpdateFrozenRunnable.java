package com.yy.iheima.chatroom;

/**
 * The 200 ms tick of the random-room frozen countdown on the room list.
 */
class UpdateFrozenRunnable implements Runnable {
    final ChatRoomListActivity activity;

    UpdateFrozenRunnable(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A tick that arrives after the screen finished does nothing.
        if (!activity.isFinishedOrFinishing()) {
            activity.updateRandomFrozen();
        }
    }
}
