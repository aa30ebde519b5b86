/*
 * Shows or hides the roaming text through an animation. The view is made visible when the
 * animation starts and kept on a hardware layer while it runs. At the end, translation and alpha
 * are reset and the final visibility is taken from the visible flag. The entry under
 * R.id.txt_dialback_call_out_romaing is then dropped from the owner's registry.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.yy.yymeet.R;

class CallOutRoamingVisibilityAnimListener extends AnimatorListenerAdapter {
    final DialbackCallAnimator owner;
    final TextView roamingView;
    final boolean visible;

    CallOutRoamingVisibilityAnimListener(DialbackCallAnimator owner, TextView roamingView, boolean visible) {
        this.owner = owner;
        this.roamingView = roamingView;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The view is made visible first, so a view that starts out GONE can still be seen while
        // it animates.
        roamingView.setVisibility(View.VISIBLE);

        roamingView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        roamingView.setLayerType(View.LAYER_TYPE_NONE, null);

        animation.removeAllListeners();
        roamingView.setTranslationY(0);

        roamingView.setAlpha(1);
        // With visible false the view ends GONE, and with visible true it stays VISIBLE, already
        // at offset 0 and alpha 1.
        roamingView.setVisibility(!visible ? View.GONE : View.VISIBLE);

        owner.runningAnimators.remove(R.id.txt_dialback_call_out_romaing);
    }
}
