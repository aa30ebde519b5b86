package com.yy.mobile.ui.gift;

import android.view.View;
import android.view.animation.Animation;

/**
 * The gift panel has slid out: its amount list, combo choices and drag guide go with it.
 */
class SlideOutAnimationListener implements Animation.AnimationListener {
    private final GiftListFragment fragment;

    SlideOutAnimationListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The amount list goes as soon as the slide starts, not when it ends.
        fragment.hideAmountList();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The combo choices and the drag guide stay until the slide ends. Either may never have
        // been built.
        if (fragment.comboWidget != null) {
            fragment.comboWidget.dismiss();
        }
        if (fragment.dragGuideLayout != null) {
            fragment.dragGuideLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
