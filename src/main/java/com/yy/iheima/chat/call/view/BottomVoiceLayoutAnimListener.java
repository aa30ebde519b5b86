/*
 * Ends the voice layout's animation at the bottom of the call screen. When the animator stops, the
 * voice layout is hidden, the owner's dialback layout is shown and the animator's entry under
 * R.id.ll_bottom is dropped from the owner's running-animator registry. After that, a cancelled
 * run only makes the bottom views fully opaque again, while a run that played out passes them to
 * the owner's enter animation.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.chat.call.DialForthAndBackWaitingBar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

class BottomVoiceLayoutAnimListener extends DialbackCallAnimator.CancelTrackingListener {
    final DialbackCallAnimator owner;
    final LinearLayout voiceLayout;
    final RelativeLayout bottomLayout;
    final MarqueeTextSwitcher switcher;
    final TextView firstView;
    final TextView secondView;
    final DialForthAndBackWaitingBar waitingBar;

    BottomVoiceLayoutAnimListener(DialbackCallAnimator owner, LinearLayout voiceLayout, RelativeLayout bottomLayout,
                                  MarqueeTextSwitcher switcher, TextView firstView, TextView secondView,
                                  DialForthAndBackWaitingBar waitingBar) {
        this.owner = owner;
        this.voiceLayout = voiceLayout;
        this.bottomLayout = bottomLayout;
        this.switcher = switcher;
        this.firstView = firstView;
        this.secondView = secondView;
        this.waitingBar = waitingBar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The hardware layer lets the view be redrawn from a cached texture while it animates;
        // onAnimationEnd sets it back to none.
        voiceLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        voiceLayout.setLayerType(View.LAYER_TYPE_NONE, null);

        // Dropping every listener keeps this end logic from running again if the same animator is
        // started later.
        animation.removeAllListeners();

        voiceLayout.setVisibility(View.INVISIBLE);
        // Alpha goes back to 1 while the layout is invisible, so the next time it is shown it is
        // not left at the animation's last alpha.
        voiceLayout.setAlpha(1);

        owner.dialbackLayout.setVisibility(View.VISIBLE);
        owner.runningAnimators.remove(R.id.ll_bottom);
        BaseLogger.debug("P2pCall_a", "height:" + DialbackCallAnimator.maxHeight + ", back:" + owner.dialbackLayout.getHeight());

        // cancelled is the flag inherited from CancelTrackingListener; when it is set, the enter
        // animation is skipped and the views jump to alpha 1 instead.
        if (cancelled) {
            owner.applyAlpha(bottomLayout, switcher, firstView, secondView, 1);
        } else {
            owner.playEnterAnimation(bottomLayout, waitingBar, switcher, firstView, secondView);
        }
    }
}
