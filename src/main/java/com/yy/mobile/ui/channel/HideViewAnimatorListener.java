package com.yy.mobile.ui.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the fade-out of a video control: the view is gone and its alpha back to full.
 */
class HideViewAnimatorListener extends AnimatorListenerAdapter {
    private final ChannelVideoFragment fragment;
    private final View view;

    HideViewAnimatorListener(ChannelVideoFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        view.setAlpha(1f);
    }
}
