/*
 * Animation listener that calls expandFloat on the service once its animation ends. The service is
 * reached through the FadeOutThenAttachRunnable that built it, and start and repeat events do
 * nothing.
 */
package com.yy.iheima.incallfloatwindow;

import android.view.animation.Animation;

class AttachAfterAnimListener implements Animation.AnimationListener {
    final FadeOutThenAttachRunnable parent;

    AttachAfterAnimListener(FadeOutThenAttachRunnable parent){
        this.parent = parent;
        }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.task.service.expandFloat();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

}
