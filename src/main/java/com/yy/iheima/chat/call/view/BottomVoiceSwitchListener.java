package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.chat.call.DialForthAndBackWaitingBar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * Fades out the bottom of the normal call-out screen and then shows the dial-back layout. A full
 * run chains into the enter animation; a cancelled run sets the end alpha directly.
 */
class BottomVoiceSwitchListener extends DialbackCallAnimator.CancelTrackingListener {
    final DialbackCallAnimator owner;
    final LinearLayout voiceLayout;
    final RelativeLayout avatarLayout;
    final MarqueeTextSwitcher switcher;
    final TextView infoView;
    final TextView tipsView;
    final DialForthAndBackWaitingBar waitingBar;

    BottomVoiceSwitchListener(DialbackCallAnimator owner, LinearLayout voiceLayout, RelativeLayout avatarLayout,
                              MarqueeTextSwitcher switcher, TextView infoView, TextView tipsView,
                              DialForthAndBackWaitingBar waitingBar) {
        this.owner = owner;
        this.voiceLayout = voiceLayout;
        this.avatarLayout = avatarLayout;
        this.switcher = switcher;
        this.infoView = infoView;
        this.tipsView = tipsView;
        this.waitingBar = waitingBar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // A hardware layer during the fade avoids redrawing the layout's children on every alpha
        // frame; it is removed at the end.
        voiceLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        voiceLayout.setLayerType(View.LAYER_TYPE_NONE, null);
        animation.removeAllListeners();
        voiceLayout.setVisibility(View.INVISIBLE);
        // Alpha goes back to 1 once the layout is hidden, so it shows fully opaque next time.
        voiceLayout.setAlpha(1);
        owner.dialbackLayout.setVisibility(View.VISIBLE);
        // maxHeight only grows, keeping the tallest of either layout across runs.
        DialbackCallAnimator.maxHeight = Math.max(Math.max(owner.callOutLayout.getHeight(),
                owner.dialbackLayout.getHeight()), DialbackCallAnimator.maxHeight);
        BaseLogger.debug("P2pCall_a", "height:" + DialbackCallAnimator.maxHeight + ", back:" + owner.dialbackLayout.getHeight());
        owner.runningAnimators.remove(R.id.rl_bottom_voice);
        // A cancelled run jumps straight to the end alpha instead of chaining the enter animation.
        if (cancelled) {
            owner.applyAlpha(avatarLayout, switcher, infoView, tipsView, 1);
        } else {
            owner.playEnterAnimation(avatarLayout, waitingBar, switcher, infoView, tipsView);
        }
    }
}
