package com.yy.mobile.ui.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Starts the fade-in of a video control: the view is shown as the animation begins.
 */
class ShowViewAnimatorListener extends AnimatorListenerAdapter {
    private final ChannelVideoFragment fragment;
    private final View view;

    ShowViewAnimatorListener(ChannelVideoFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Made visible as the animation starts, so the fade is seen from its first frame.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Alpha is forced to 1 at the end, also when the animation was cancelled part way.
        view.setAlpha(1f);
    }
}
