/*
 * Ends the bottom voice layout's animation on the fake-call screen. At the end, the voice layout
 * is hidden and the dialback layout is shown. The shared static DialbackCallAnimator.maxHeight is
 * raised to the tallest of the fake-call layout, the dialback layout and its own current value.
 * The R.id.rl_fake_bottom_voice entry leaves the owner's registry. A cancelled run only restores
 * full opacity on the bottom views; otherwise they go into the owner's enter animation.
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

class FakeBottomVoiceAnimListener extends DialbackCallAnimator.CancelTrackingListener {
    final DialbackCallAnimator owner;
    final LinearLayout voiceLayout;
    final RelativeLayout bottomLayout;
    final MarqueeTextSwitcher switcher;
    final TextView firstView;
    final TextView secondView;
    final DialForthAndBackWaitingBar waitingBar;

    FakeBottomVoiceAnimListener(DialbackCallAnimator owner, LinearLayout voiceLayout, RelativeLayout bottomLayout,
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
        voiceLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        voiceLayout.setLayerType(View.LAYER_TYPE_NONE, null);

        animation.removeAllListeners();

        voiceLayout.setVisibility(View.INVISIBLE);
        // Alpha is reset while hidden, so the layout is not left transparent when it is shown
        // again.
        voiceLayout.setAlpha(1);

        owner.dialbackLayout.setVisibility(View.VISIBLE);
        // maxHeight only grows. For example, with a fake-call height of 600, a dialback height of
        // 640 and a stored value of 500, it becomes 640; a later 620 and 610 leave it at 640.
        // DialbackFailAnimListener uses this value for its slide offset.
        DialbackCallAnimator.maxHeight = Math.max(Math.max(owner.fakeCallLayout.getHeight(), owner.dialbackLayout.getHeight()), DialbackCallAnimator.maxHeight);
        BaseLogger.debug("P2pCall_a", "height:" + DialbackCallAnimator.maxHeight + ", back:" + owner.dialbackLayout.getHeight());
        owner.runningAnimators.remove(R.id.rl_fake_bottom_voice);

        // The inherited cancelled flag skips the follow-up animation and just makes the bottom
        // views opaque.
        if (cancelled) {
            owner.applyAlpha(bottomLayout, switcher, firstView, secondView, 1);
        } else {
            owner.playEnterAnimation(bottomLayout, waitingBar, switcher, firstView, secondView);
        }
    }
}
