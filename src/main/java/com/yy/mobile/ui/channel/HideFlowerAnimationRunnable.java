package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * Takes the flying flower away once its animation has played.
 */
class HideFlowerAnimationRunnable implements Runnable {
    private final ChannelVideoFragment fragment;

    HideFlowerAnimationRunnable(ChannelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.flowerAnimation != null) {
            fragment.flowerAnimation.stop();
        }
        if (fragment.flowerGiftView != null) {
            fragment.flowerGiftView.setVisibility(View.GONE);
        }
    }
}
