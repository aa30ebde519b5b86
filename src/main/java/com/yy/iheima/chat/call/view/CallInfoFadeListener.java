package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * Ends the fade of the call-out info text when the failure view comes in; the text is hidden and
 * made opaque again for the next time.
 */
class CallInfoFadeListener extends AnimatorListenerAdapter {
    final DialbackCallAnimator owner;
    final TextView infoView;

    CallInfoFadeListener(DialbackCallAnimator owner, TextView infoView) {
        this.owner = owner;
        this.infoView = infoView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        infoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        infoView.setLayerType(View.LAYER_TYPE_NONE, null);
        // The listeners are removed, so reusing the animator does not repeat this.
        animation.removeAllListeners();
        infoView.setVisibility(View.INVISIBLE);
        // Opacity is restored after hiding, so the text is not transparent when shown again.
        infoView.setAlpha(1);
        // Unregistered under the view's id, so it no longer counts as running.
        owner.runningAnimators.remove(R.id.txt_call_out_info);
    }
}
