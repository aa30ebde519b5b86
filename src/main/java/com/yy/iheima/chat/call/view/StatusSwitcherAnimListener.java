package com.yy.iheima.chat.call.view;

import android.animation.Animator;

import com.yy.iheima.chat.call.DialForthAndBackWaitingBar;
import com.yy.yymeet.R;

/**
 * Ends the status switcher's animation. It always sets the switcher fully opaque and removes the
 * R.id.ts_call_out_status_info entry from the owner's registry. A cancelled animation stops both
 * the marquee and the waiting bar, while a finished one starts the marquee scrolling.
 */
class StatusSwitcherAnimListener extends DialbackCallAnimator.CancelTrackingListener {
    final DialbackCallAnimator owner;
    final MarqueeTextSwitcher statusSwitcher;
    final DialForthAndBackWaitingBar waitingBar;

    StatusSwitcherAnimListener(DialbackCallAnimator owner, MarqueeTextSwitcher statusSwitcher,
                               DialForthAndBackWaitingBar waitingBar) {
        this.owner = owner;
        this.statusSwitcher = statusSwitcher;
        this.waitingBar = waitingBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeAllListeners();
        // Alpha is forced to 1 in both outcomes, so an interrupted fade never leaves the status
        // text faint.
        statusSwitcher.setAlpha(1);
        owner.runningAnimators.remove(R.id.ts_call_out_status_info);

        if (cancelled) {
            statusSwitcher.stopMarquee();
            waitingBar.stopAnimation();
        } else {
            statusSwitcher.startMarquee();
        }
    }
}
