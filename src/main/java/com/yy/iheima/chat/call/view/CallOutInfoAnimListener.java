/*
 * Ends the animation of the call-out info text. It keeps the text on a hardware layer only while
 * the animation runs, then removes the R.id.txt_call_out_info entry from the owner's registry. If
 * the animation was cancelled, the text is put back at zero offset and full opacity.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

class CallOutInfoAnimListener extends DialbackCallAnimator.CancelTrackingListener {
    final DialbackCallAnimator owner;
    final TextView infoView;

    CallOutInfoAnimListener(DialbackCallAnimator owner, TextView infoView) {
        this.owner = owner;
        this.infoView = infoView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        BaseLogger.debug("P2pCall_a", "info start:" + infoView.getAlpha());

        infoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        infoView.setLayerType(View.LAYER_TYPE_NONE, null);

        animation.removeAllListeners();
        owner.runningAnimators.remove(R.id.txt_call_out_info);

        // A cancelled animation can stop halfway, so translation and alpha are both reset to their
        // resting values.
        if (cancelled) {
            infoView.setTranslationY(0);
            infoView.setAlpha(1);
        }
    }
}
