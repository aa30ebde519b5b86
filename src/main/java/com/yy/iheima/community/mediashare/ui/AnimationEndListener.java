package com.yy.iheima.community.mediashare.ui;

import android.view.animation.Animation;

/**
 * The like heart has grown in: it fades out again.
 */
class AnimationEndListener implements Animation.AnimationListener {
    final MSPlayerItemView view;
    final Animation dismiss;

    AnimationEndListener(MSPlayerItemView view, Animation dismiss) {
        this.view = view;
        this.dismiss = dismiss;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs the fade on the heart only after the grow-in has finished. The start and repeat
        // callbacks need nothing.
        view.likeIcon.startAnimation(dismiss);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
