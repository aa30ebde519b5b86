/*
 * Handles the hide animation of the dial-back failure button group: it uses a hardware layer while
 * the animation runs, then on end drops the layer, detaches all listeners and removes the group's
 * entry from the owner's runningAnimators.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.yymeet.R;

class ButtonGroupHideListener extends AnimatorListenerAdapter {

    final DialbackCallAnimator owner;
    final LinearLayout btnGroupLayout;

    ButtonGroupHideListener(DialbackCallAnimator owner, LinearLayout btnGroupLayout) {
        this.owner = owner;
        this.btnGroupLayout = btnGroupLayout;
    }

    @Override
    public void onAnimationStart(Animator hideAnimator) {
        btnGroupLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator hideAnimator) {
        btnGroupLayout.setLayerType(View.LAYER_TYPE_NONE, null);
        hideAnimator.removeAllListeners();
        owner.runningAnimators.remove(R.id.dialback_fail_btn_group);
    }
}
