package com.yy.iheima.ppt;

import android.view.View;
import android.view.animation.Animation;

/**
 * The viewer's own top bar slides in: it is visible from the start of the animation.
 */
class ContactSyncConfirmListener implements Animation.AnimationListener {
    final PptPlayFragment fragment;

    ContactSyncConfirmListener(PptPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Shown at the start so the bar is seen sliding in. PhotoSourceClickListener hides it
        // after it slides out.
        fragment.topBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
