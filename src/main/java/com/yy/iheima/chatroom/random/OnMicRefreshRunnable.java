package com.yy.iheima.chatroom.random;

/**
 * Refreshes the seats of the given fragment. It holds the fragment itself, so run reads the
 * adapter the fragment has at that moment.
 */
class OnMicRefreshRunnable implements Runnable {
    final RandomChatRoomOnMicFragment fragment;

    OnMicRefreshRunnable(RandomChatRoomOnMicFragment randomChatRoomOnMicFragment) {
        this.fragment = randomChatRoomOnMicFragment;
    }

    @Override
    public void run() {
        // Skips the refresh once the fragment has no adapter or has been detached from its
        // activity.
        if (this.fragment.adapter != null && this.fragment.getActivity() != null) {
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
