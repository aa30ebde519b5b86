package com.yy.iheima.ppt;

import android.view.View;
import android.view.animation.Animation;

/**
 * The chat room's top bar slides back in over the PPT: it is visible from the start of the
 * animation (TopBarHideListener hides it again).
 */
class BackgroundTouchListener implements Animation.AnimationListener {
    final PptPlayFragment fragment;

    BackgroundTouchListener(PptPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Shown at the start so the bar is seen for the whole slide-in. The end leaves it visible.
        fragment.activityTopBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
