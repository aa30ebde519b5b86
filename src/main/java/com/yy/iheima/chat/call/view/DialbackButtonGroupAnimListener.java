/*
 * Ends the fade-in of the dial-back failure button group. The group uses a hardware layer only
 * while it fades. The registry is reached through the failure listener's own owner, and the
 * R.id.dialback_fail_btn_group entry is removed. If the fade was cancelled, the group is made
 * fully opaque.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.yymeet.R;

class DialbackButtonGroupAnimListener extends DialbackCallAnimator.CancelTrackingListener {
    final DialbackFailAnimListener owner;
    final LinearLayout buttonGroup;

    DialbackButtonGroupAnimListener(DialbackFailAnimListener owner, LinearLayout buttonGroup) {
        this.owner = owner;
        this.buttonGroup = buttonGroup;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        buttonGroup.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        buttonGroup.setLayerType(View.LAYER_TYPE_NONE, null);

        animation.removeAllListeners();
        owner.owner.runningAnimators.remove(R.id.dialback_fail_btn_group);

        // When a fade is cut short the buttons could stay partly transparent, so cancelling forces
        // alpha to 1.
        if (cancelled) {
            buttonGroup.setAlpha(1);
        }
    }
}
