package com.yy.iheima.startup;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the enter button of the splash ad once the ad picture has faded in.
 */
class VipTrialCallback implements Animation.AnimationListener {
    final SplashActivity activity;
    final View enterLayout;

    VipTrialCallback(SplashActivity activity, View enterLayout) {
        this.activity = activity;
        this.enterLayout = enterLayout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The button is only made invisible while the picture fades in, so it keeps its place in
        // the layout.
        enterLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The fade can end after the splash has started closing, and in that case the button stays
        // hidden.
        if (!activity.isFinishedOrFinishing()) {
            enterLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
