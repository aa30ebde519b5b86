/*
 * Ends the tips text's slide animation. The text uses a hardware layer only while it moves. It is
 * then put back at zero translation, and the R.id.txt_dialback_call_tips entry is removed from the
 * owner's registry.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.yy.yymeet.R;

class DialbackTipsAnimListener extends AnimatorListenerAdapter {
    final DialbackCallAnimator owner;
    final TextView tipsView;

    DialbackTipsAnimListener(DialbackCallAnimator owner, TextView tipsView) {
        this.owner = owner;
        this.tipsView = tipsView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        tipsView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        tipsView.setLayerType(View.LAYER_TYPE_NONE, null);

        animation.removeAllListeners();
        // The offset is cleared whether the animation finished or was stopped, so the text rests
        // at its laid-out position.
        tipsView.setTranslationY(0);
        owner.runningAnimators.remove(R.id.txt_dialback_call_tips);
    }
}
