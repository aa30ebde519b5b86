/*
 * Ends the fake-call top voice animation by swapping screens. The owner's fake-call layout is set
 * GONE, and the top layout's translation and alpha are reset so it is in place when shown again.
 * The voice layout and corrugated view are made visible, and the R.id.rl_fake_top_voice entry is
 * removed from the owner's registry. The top layout uses a hardware layer only while it animates.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.iheima.widget.CorrugatedView;
import com.yy.yymeet.R;

class FakeTopVoiceAnimListener extends AnimatorListenerAdapter {
    final DialbackCallAnimator owner;
    final RelativeLayout topLayout;
    final LinearLayout voiceLayout;
    final CorrugatedView corrugatedView;

    FakeTopVoiceAnimListener(DialbackCallAnimator owner, RelativeLayout topLayout, LinearLayout voiceLayout,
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
        topLayout.setLayerType(View.LAYER_TYPE_NONE, null);
        animation.removeAllListeners();

        owner.fakeCallLayout.setVisibility(View.GONE);
        animation.removeAllListeners();

        // Translation and alpha are reset after the fake-call layout is set GONE, so nothing jumps
        // on screen, and the top layout starts from rest the next time.
        topLayout.setTranslationY(0);
        topLayout.setAlpha(1);

        voiceLayout.setVisibility(View.VISIBLE);
        corrugatedView.setVisibility(View.VISIBLE);
        owner.runningAnimators.remove(R.id.rl_fake_top_voice);
    }
}
