package com.yy.iheima.ppt;

import android.view.View;
import android.view.animation.Animation;

/**
 * A slide button flashes up and fades away: shown when its animation starts, gone when it ends.
 */
class LoginResultCallback implements Animation.AnimationListener {
    final PptPlayFragment fragment;
    final View view;

    LoginResultCallback(PptPlayFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Shown at the start so the button is seen for the whole fade.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the faded button takes no room and no taps.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
