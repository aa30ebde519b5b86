package com.yy.mobile.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The menu grid comes in: its views are shown as the animation starts.
 */
class ShowListAnimatorListener extends AnimatorListenerAdapter {
    private final LivingFragment fragment;

    ShowListAnimatorListener(LivingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Shown at the start, not the end, so the grid is seen while it moves in; all five views
        // must exist by then.
        fragment.touchContent.setVisibility(View.VISIBLE);
        fragment.touchBg.setVisibility(View.VISIBLE);
        fragment.listLayout.setVisibility(View.VISIBLE);
        fragment.listContentScroll.setVisibility(View.VISIBLE);
        fragment.listTxt.setVisibility(View.VISIBLE);
    }
}
