package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * Hides the noble tip when its time is up.
 */
class NobleTipExtraTask implements Runnable {
    private final ChatFragment fragment;

    NobleTipExtraTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The view may be null by the time the delayed run comes. Then nothing happens.
        if (fragment.guiZuTips != null) {
            fragment.guiZuTips.setVisibility(View.GONE);
        }
    }
}
