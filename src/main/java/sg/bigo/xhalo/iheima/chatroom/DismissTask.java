package sg.bigo.xhalo.iheima.chatroom;

/**
 * Takes the tip bar down again and puts the room's topic back in place of the notice.
 */
class DismissTask implements Runnable {
    final ChatRoomMainPageFragment fragment;

    DismissTask(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void run() {
        // Does nothing if the fragment's activity is gone by the time this runs.
        if (fragment.isActivityMissing()) {
            return;
        }
        if (fragment.tipsText != null) {
            fragment.setTipsVisible(false);
        }
        if (fragment.topicSwitcher != null) {
            fragment.topicSwitcher.setText(fragment.defaultTopic);
        }
    }
}
