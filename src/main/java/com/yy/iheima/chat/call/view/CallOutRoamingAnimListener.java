/*
 * Ends the roaming text's animation. The text is drawn from a hardware layer while it moves, and
 * at the end it is returned to zero translation. The animator's entry under
 * R.id.txt_dialback_call_out_romaing is removed from the owner's registry.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.yy.yymeet.R;

class CallOutRoamingAnimListener extends AnimatorListenerAdapter {
    final DialbackCallAnimator owner;
    final TextView roamingView;

    CallOutRoamingAnimListener(DialbackCallAnimator owner, TextView roamingView) {
        this.owner = owner;
        this.roamingView = roamingView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        roamingView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        roamingView.setLayerType(View.LAYER_TYPE_NONE, null);

        animation.removeAllListeners();
        // Resetting the offset means the view rests in its laid-out place no matter where the
        // animation stopped.
        roamingView.setTranslationY(0);

        owner.runningAnimators.remove(R.id.txt_dialback_call_out_romaing);
    }
}
