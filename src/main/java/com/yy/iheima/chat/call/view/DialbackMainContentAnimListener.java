/*
 * Ends the failure screen's main content animation. The content uses a hardware layer while it
 * animates. At the end, the R.id.dialback_fail_main_content entry is removed through the failure
 * listener's owner. If the animation was cancelled, the content is snapped back to zero offset and
 * full opacity.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.yymeet.R;

class DialbackMainContentAnimListener extends DialbackCallAnimator.CancelTrackingListener {
    final DialbackFailAnimListener owner;
    final RelativeLayout contentLayout;

    DialbackMainContentAnimListener(DialbackFailAnimListener owner, RelativeLayout contentLayout) {
        this.owner = owner;
        this.contentLayout = contentLayout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        contentLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        contentLayout.setLayerType(View.LAYER_TYPE_NONE, null);

        animation.removeAllListeners();
        owner.owner.runningAnimators.remove(R.id.dialback_fail_main_content);

        // A cancelled slide and fade would leave the content shifted and faint, so both properties
        // are reset.
        if (cancelled) {
            contentLayout.setTranslationY(0);
            contentLayout.setAlpha(1);
        }
    }
}
