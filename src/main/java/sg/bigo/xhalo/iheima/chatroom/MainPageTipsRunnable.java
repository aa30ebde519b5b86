package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;

/**
 * Shows the tip bar with the last room message (for instance that the room was frozen) and the
 * last notice in the topic bar; the tip goes away again after a few seconds.
 */
class MainPageTipsRunnable implements Runnable {
    final ChatRoomMainPageFragment fragment;

    MainPageTipsRunnable(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void run() {
        // Nothing is shown once the page or its tip view is gone.
        if (fragment.isActivityMissing() || fragment.tipsText == null) {
            return;
        }
        if (!TextUtils.isEmpty(fragment.lastMessage)) {
            fragment.tipsText.setText(fragment.lastMessage);
            fragment.setTipsVisible(true);
        }
        // The notice goes to the topic switcher only when that switcher exists.
        if (!TextUtils.isEmpty(fragment.lastNotice) && fragment.topicSwitcher != null) {
            fragment.topicSwitcher.setText(fragment.lastNotice);
        }
        // The pending dismissal is dropped first, so each run restarts the full 3-second timer.
        fragment.uiHandler.removeCallbacks(fragment.dismissTask);
        fragment.uiHandler.postDelayed(fragment.dismissTask, 3000);
    }
}
