/*
 * Ends the top voice animation on the call-out screen. The owner's call-out layout is set GONE,
 * and the top layout's translation and alpha are reset so it returns at rest. The voice layout and
 * corrugated view are then shown, and the R.id.rl_top_voice entry is removed from the owner's
 * registry. A hardware layer is put on the top layout when the animation starts.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.iheima.widget.CorrugatedView;
import com.yy.yymeet.R;

class TopVoiceAnimListener extends AnimatorListenerAdapter {
    final DialbackCallAnimator owner;
    final RelativeLayout topLayout;
    final LinearLayout voiceLayout;
    final CorrugatedView corrugatedView;

    TopVoiceAnimListener(DialbackCallAnimator owner, RelativeLayout topLayout, LinearLayout voiceLayout,
                         CorrugatedView corrugatedView) {
        this.owner = owner;
        this.topLayout = topLayout;
        this.voiceLayout = voiceLayout;
        this.corrugatedView = corrugatedView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        topLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The call-out layout is hidden before the top layout's offset and alpha are reset, so the
        // reset is never seen.
        owner.callOutLayout.setVisibility(View.GONE);
        animation.removeAllListeners();

        topLayout.setTranslationY(0);
        topLayout.setAlpha(1);

        voiceLayout.setVisibility(View.VISIBLE);
        corrugatedView.setVisibility(View.VISIBLE);
        owner.runningAnimators.remove(R.id.rl_top_voice);
    }
}
