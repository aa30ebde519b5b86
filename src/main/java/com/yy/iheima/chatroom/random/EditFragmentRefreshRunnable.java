/*
 * Wraps the edit fragment's updateUi in a Runnable so it can be scheduled like any other task.
 */
package com.yy.iheima.chatroom.random;

class EditFragmentRefreshRunnable implements Runnable {

    private final RandomRoomContactEditFragment fragment;

    EditFragmentRefreshRunnable(RandomRoomContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateUi();
    }
}
