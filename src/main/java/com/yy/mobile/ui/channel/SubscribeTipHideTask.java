package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * Hides the "followed anchor is live" tip after its time.
 */
class SubscribeTipHideTask implements Runnable {
    private final ChatFragment fragment;

    SubscribeTipHideTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The view may be null by the time the delayed run comes. Then nothing happens.
        if (fragment.zhiboTips != null) {
            fragment.zhiboTips.setVisibility(View.GONE);
        }
    }
}
