package com.yy.mobile.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The live tip has run its course: it goes away, and the next waiting notice (if any) is shown.
 */
class LiveTipAnimatorListener extends AnimatorListenerAdapter {
    private final SubscriptionFragment fragment;

    LiveTipAnimatorListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared so the hidden tip can no longer lead into that channel.
        fragment.topChannelId = 0;
        fragment.subChannelId = 0;
        if (fragment.liveTip != null) {
            fragment.liveTip.setClickable(false);
            fragment.liveTip.setVisibility(View.GONE);
        }
        // Cleared before the next notice is handed on, so showLiveTip does not see a tip still up;
        // poll gives null when none wait.
        fragment.liveTipShowing = false;
        fragment.showLiveTip(fragment.pendingNotifies.poll());
    }
}
