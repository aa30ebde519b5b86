package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.yy.yymeet.R;

/**
 * Removes the status switcher's entry under R.id.ts_call_out_status_info from the owner's
 * running-animator registry once its animation ends.
 */
class CallOutStatusAnimListener extends AnimatorListenerAdapter {
    final DialbackCallAnimator owner;

    CallOutStatusAnimListener(DialbackCallAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.runningAnimators.remove(R.id.ts_call_out_status_info);
    }
}
