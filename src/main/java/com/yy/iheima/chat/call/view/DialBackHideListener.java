/*
 * Finishes hiding the dial-back failure content. On end it restores the root layout's translation
 * and alpha, empties the owner's failLayout and removes the running-animator entry. If the
 * animation was cancelled, it only sets the content views back to full alpha; otherwise it starts
 * the owner's enter animation for the waiting state.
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

class DialBackHideListener extends DialbackCallAnimator.CancelTrackingListener {
    final DialbackCallAnimator owner;
    final RelativeLayout rootLayout;
    final LinearLayout btnLayout;
    final RelativeLayout contentLayout;
    final MarqueeTextSwitcher switcher;
    final TextView titleView;
    final TextView subtitleView;
    final DialForthAndBackWaitingBar waitingBar;

    DialBackHideListener(DialbackCallAnimator owner, RelativeLayout rootLayout, LinearLayout btnLayout,
                          RelativeLayout contentLayout, MarqueeTextSwitcher switcher,
                          TextView titleView, TextView subtitleView,
                          DialForthAndBackWaitingBar waitingBar)
    {
        this.owner = owner;
        this.rootLayout = rootLayout;
        this.btnLayout = btnLayout;
        this.contentLayout = contentLayout;
        this.switcher = switcher;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.waitingBar = waitingBar;
    }

    @Override
    public void onAnimationStart(Animator hideAnimator) {
        rootLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator hideAnimator) {
        rootLayout.setLayerType(View.LAYER_TYPE_NONE, null);
        hideAnimator.removeAllListeners();
        btnLayout.setAlpha(1f);
        // Child views are cleared and the root reset to translation 0 and alpha 1, so the layout
        // is in its resting state before the next animation uses it.
        owner.failLayout.removeAllViews();
        rootLayout.setTranslationY(0);
        rootLayout.setAlpha(1);
        BaseLogger.debug("P2pCall_a", "dialback:" + btnLayout.getAlpha() + ", bottom:" + btnLayout.getHeight());

        // The entry is removed before the follow-up animation starts.
        owner.runningAnimators.remove(R.id.dialback_fail_main_content);
        if (cancelled) {
            owner.applyAlpha(contentLayout, switcher, titleView, subtitleView, 1);
        } else {
            owner.playEnterAnimation(contentLayout, waitingBar, switcher, titleView, subtitleView);
        }
    }
}
