/*
 * Finishes hiding the voice bar layout and brings in the dial-back layout. On end it hides the bar
 * and restores its alpha, shows dialbackLayout and raises the owner's maxHeight to the tallest
 * height seen. It then removes the running-animator entry and, unless cancelled, starts the enter
 * animation.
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

class VoiceBarHideListener extends DialbackCallAnimator.CancelTrackingListener {

    final DialbackCallAnimator owner;
    final LinearLayout animLayout;
    final RelativeLayout rootLayout;
    final MarqueeTextSwitcher switcher;
    final TextView titleView;
    final TextView subtitleView;
    final DialForthAndBackWaitingBar waitingBar;

    VoiceBarHideListener(DialbackCallAnimator owner, LinearLayout animLayout, RelativeLayout rootLayout,
                        MarqueeTextSwitcher switcher, TextView titleView, TextView subtitleView,
                        DialForthAndBackWaitingBar waitingBar)
    {
        this.owner = owner;
        this.animLayout = animLayout;
        this.rootLayout = rootLayout;
        this.switcher = switcher;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.waitingBar = waitingBar;
    }

    @Override
    public void onAnimationStart(Animator hideAnimator) {
        animLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator hideAnimator) {
        animLayout.setLayerType(View.LAYER_TYPE_NONE, null);
        hideAnimator.removeAllListeners();
        animLayout.setVisibility(View.INVISIBLE);
        // Alpha returns to 1 only after the layout is invisible, so the next time it is shown it
        // starts opaque.
        animLayout.setAlpha(1.0f);
        owner.dialbackLayout.setVisibility(View.VISIBLE);
        // maxHeight only grows: with callOut 120, dialback 150 and a previous 140, it becomes 150.
        owner.maxHeight = Math.max(Math.max(owner.callOutLayout.getHeight(), owner.dialbackLayout.getHeight()), owner.maxHeight);
        BaseLogger.debug("P2pCall_a", "height:" + owner.maxHeight + ", back:" + owner.dialbackLayout.getHeight());

        owner.runningAnimators.remove(R.id.rl_bottom_voice);
        // A cancelled hide only restores full alpha on the root content instead of animating it
        // in.
        if (cancelled) {
            owner.applyAlpha(rootLayout, switcher, titleView, subtitleView, 1);
        } else {
            owner.playEnterAnimation(rootLayout, waitingBar, switcher, titleView, subtitleView);
        }
    }
}
