package sg.bigo.xhalo.iheima.chatroom;

/**
 * Ends a room notice in the topic bar: the room's own topic is shown again.
 */
class HideEventRunnable implements Runnable {
    final ChatRoomMainPageFragment fragment;

    HideEventRunnable(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void run() {
        // Skipped when there is no topic switcher or the fragment's activity is gone.
        if (fragment.topicSwitcher != null && !fragment.isActivityMissing()) {
            fragment.topicSwitcher.setText(fragment.defaultTopic);
        }
    }
}
