package com.yy.iheima.calllog;

import android.view.View;
import android.view.animation.Animation;

/**
 * The keypad's slide-down: the dial tabs go at its start, the keypad is put away at its end.
 */
class PushDownAnimationListener implements Animation.AnimationListener {
    final CallLogFragment fragment;

    PushDownAnimationListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // This runs before the first frame, so the tabs are gone for the whole slide.
        fragment.setKeypadContainerVisibility(false, View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The keypad is put away only once the slide has finished playing, not while it still
        // moves.
        fragment.finishHideKeypad();
    }
}
