/*
 * Last link in the bling, fade-out and remove chain: when the fade-out ends, it logs and then
 * calls removeFloat on the service.
 */
package com.yy.iheima.incallfloatwindow;

import android.view.animation.Animation;

import com.yy.sdk.util.BaseLogger;

class FadeOutEndListener implements Animation.AnimationListener {
    final FadeOutAnimStartRunnable parent;

    FadeOutEndListener(FadeOutAnimStartRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BaseLogger.debug(InCallFloatService.TAG, "fadeOutAnim onAnimationEnd()");
        // parent is the FadeOutAnimStartRunnable, and its own parent, the FadeOutBlingRunnable,
        // holds the service.
        parent.parent.service.removeFloat();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
