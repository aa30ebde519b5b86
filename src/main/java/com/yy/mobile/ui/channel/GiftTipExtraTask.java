package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * Hides the gift tip when its time is up.
 */
class GiftTipExtraTask implements Runnable {
    private final ChatFragment fragment;

    GiftTipExtraTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.giftTips != null) {
            fragment.giftTips.setVisibility(View.GONE);
        }
    }
}
