/*
 * Animation listener handed out by EndReasonRunnable. When the animation ends it calls hideFloat
 * on the service reached through that runnable's listener; start and repeat events do nothing.
 */
package com.yy.iheima.incallfloatwindow;

import android.view.animation.Animation;

/**
 * hide the float once the animation ends.
 * */
class EstablishedAfterAnimListener implements Animation.AnimationListener {
    final EndReasonRunnable parent;

    EstablishedAfterAnimListener(EndReasonRunnable parent){
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.listener.service.hideFloat();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
