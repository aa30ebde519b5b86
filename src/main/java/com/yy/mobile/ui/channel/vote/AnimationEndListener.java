package com.yy.mobile.ui.channel.vote;

import android.view.View;
import android.view.animation.Animation;

/**
 * The vote panel's slide ended: its hardware layer, used only for the slide, is dropped.
 */
class AnimationEndListener implements Animation.AnimationListener {
    private final VoteBaseFragment fragment;

    AnimationEndListener(VoteBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view may be gone by the time the slide ends. Only a live view has its layer set back
        // to none.
        View v = fragment.getView();
        if (v != null) {
            v.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
