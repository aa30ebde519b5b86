/*
 * Ends the tips text's fade animation. The hardware layer is dropped, every listener is removed,
 * and the R.id.txt_dialback_call_tips entry is cleared from the owner's registry. Only a cancelled
 * fade snaps the text back to zero offset and full opacity.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.yy.yymeet.R;

class DialbackTipsFadeAnimListener extends DialbackCallAnimator.CancelTrackingListener {
    final DialbackCallAnimator owner;
    final TextView tipsView;

    DialbackTipsFadeAnimListener(DialbackCallAnimator owner, TextView tipsView) {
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
        owner.runningAnimators.remove(R.id.txt_dialback_call_tips);

        // A fade that played out keeps its final alpha; only an interrupted one is reset.
        if (cancelled) {
            tipsView.setTranslationY(0);
            tipsView.setAlpha(1);
        }
    }
}
