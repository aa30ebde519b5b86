package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

/**
 * Takes down the gift banner once the gift event has been shown long enough.
 */
class HideGiftRunnable implements Runnable {
    final ChatRoomMainPageFragment fragment;

    HideGiftRunnable(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void run() {
        // A null banner layout is left alone; otherwise the banner is hidden.
        if (fragment.giftTranslateLayout != null) {
            fragment.giftTranslateLayout.setVisibility(View.GONE);
        }
    }
}
