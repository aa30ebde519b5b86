/*
 * Shows or hides the tips text through an animation. The view is made visible at the start so it
 * can be seen while it animates, and it uses a hardware layer during the run. At the end,
 * translation and alpha go back to resting values, the final visibility is set from the visible
 * flag, and the R.id.txt_dialback_call_tips entry leaves the owner's registry.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.yy.yymeet.R;

class DialbackTipsVisibilityAnimListener extends AnimatorListenerAdapter {
    final DialbackCallAnimator owner;
    final TextView tipsView;
    final boolean visible;

    DialbackTipsVisibilityAnimListener(DialbackCallAnimator owner, TextView tipsView, boolean visible) {
        this.owner = owner;
        this.tipsView = tipsView;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Forcing VISIBLE here lets a view that starts out GONE take part in the animation.
        tipsView.setVisibility(View.VISIBLE);

        tipsView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        tipsView.setLayerType(View.LAYER_TYPE_NONE, null);

        animation.removeAllListeners();
        tipsView.setTranslationY(0);

        tipsView.setAlpha(1);
        tipsView.setVisibility(visible ? View.GONE : View.VISIBLE);

        owner.runningAnimators.remove(R.id.txt_dialback_call_tips);
    }
}
