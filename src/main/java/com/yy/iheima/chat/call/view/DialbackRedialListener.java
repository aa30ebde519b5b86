package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.chat.call.DialForthAndBackWaitingBar;
import com.yy.yymeet.R;

/**
 * Ends the fade of the dial-back failure content on redial: the failure views are removed and the
 * waiting screen comes back, with its enter animation unless the fade was cancelled.
 */
class DialbackRedialListener extends DialbackCallAnimator.CancelTrackingListener {
    final DialbackCallAnimator owner;
    final RelativeLayout mainContent;
    final LinearLayout buttonGroup;
    final RelativeLayout avatarLayout;
    final MarqueeTextSwitcher switcher;
    final TextView infoView;
    final TextView tipsView;
    final DialForthAndBackWaitingBar waitingBar;

    DialbackRedialListener(DialbackCallAnimator owner, RelativeLayout mainContent, LinearLayout buttonGroup,
                           RelativeLayout avatarLayout, MarqueeTextSwitcher switcher, TextView infoView,
                           TextView tipsView, DialForthAndBackWaitingBar waitingBar) {
        this.owner = owner;
        this.mainContent = mainContent;
        this.buttonGroup = buttonGroup;
        this.avatarLayout = avatarLayout;
        this.switcher = switcher;
        this.infoView = infoView;
        this.tipsView = tipsView;
        this.waitingBar = waitingBar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        mainContent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mainContent.setLayerType(View.LAYER_TYPE_NONE, null);
        // The listeners are removed, so a reused animator does not remove the failure views again.
        animation.removeAllListeners();
        // The failure view is taken out of its container, and its parts are put back to rest for
        // a later failure.
        owner.failLayout.removeAllViews();
        // Translation and alpha are reset so the next failure view starts from rest.
        mainContent.setTranslationY(0);
        mainContent.setAlpha(1);
        buttonGroup.setAlpha(1);
        owner.runningAnimators.remove(R.id.dialback_fail_main_content);
        // When cancelled, the waiting screen is set to full alpha and its bar and switcher are
        // started directly. Otherwise playEnterAnimation takes over.
        if (cancelled) {
            owner.applyAlpha(avatarLayout, switcher, infoView, tipsView, 1);
            waitingBar.start();
            switcher.start();
        } else {
            owner.playEnterAnimation(avatarLayout, waitingBar, switcher, infoView, tipsView);
        }
    }
}
