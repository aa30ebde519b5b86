package com.yy.iheima.ppt;

import android.view.View;
import android.view.animation.Animation;

/**
 * The viewer's own top bar slid out: it stays hidden until the next tap on a page.
 */
class PhotoSourceClickListener implements Animation.AnimationListener {
    final PptPlayFragment fragment;

    PhotoSourceClickListener(PptPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hidden only at the end so the bar stays visible while it slides out. topBar must not be
        // null here.
        fragment.topBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
