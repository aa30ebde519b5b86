package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.yymeet.R;

/**
 * Ends the fade of the failure buttons on redial and unregisters the animator.
 */
class DialbackButtonGroupFadeListener extends AnimatorListenerAdapter {
    final DialbackCallAnimator owner;
    final LinearLayout buttonGroup;

    DialbackButtonGroupFadeListener(DialbackCallAnimator owner, LinearLayout buttonGroup) {
        this.owner = owner;
        this.buttonGroup = buttonGroup;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        buttonGroup.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the layer is dropped here. Visibility and alpha of the buttons are left as the fade
        // ended them.
        buttonGroup.setLayerType(View.LAYER_TYPE_NONE, null);
        animation.removeAllListeners();
        // Unregistered under the button group's id once the fade is over.
        owner.runningAnimators.remove(R.id.dialback_fail_btn_group);
    }
}
