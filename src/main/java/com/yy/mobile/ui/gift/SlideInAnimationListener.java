package com.yy.mobile.ui.gift;

import android.view.animation.Animation;

/**
 * The gift panel has slid in: its gifts are filled in and the drag guide is scheduled.
 */
class SlideInAnimationListener implements Animation.AnimationListener {
    private final GiftListFragment fragment;

    SlideInAnimationListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The panel may have been torn down while sliding in. Without a live activity and an
        // adapter, the gifts are not filled in and the loading view stays.
        if (fragment.isActivityAlive() && fragment.pagerAdapter != null) {
            fragment.initGiftData();
            fragment.hideLoading();
            fragment.scheduleDragGuide();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
