package com.yy.mobile.ui.accounts;

import android.os.SystemClock;

/**
 * Counts down the wait before another SMS code may be asked for. A post while no countdown runs
 * starts a new one of {@link #COUNTDOWN_SECONDS}; a post while one runs (the screen came back)
 * goes on with it.
 */
class ResendCountdownRunnable implements Runnable {

    static final long COUNTDOWN_SECONDS = 60;

    private final ModifyPwdVerifySMSCodeFragment fragment;

    /** Uptime at which the resend button comes back; 0 while no countdown runs. */
    private long deadline;

    ResendCountdownRunnable(ModifyPwdVerifySMSCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        // 0 means no countdown runs; a post while one runs keeps the old deadline.
        if (deadline == 0) {
            deadline = now + COUNTDOWN_SECONDS * 1000;
        }
        // Drops any pending post of this runnable, so a repost never runs two countdowns at once.
        fragment.getHandler().removeCallbacks(this);
        // Rounds up: 59001 ms left gives 60, 1 ms gives 1, 0 or less gives 0.
        long secondsLeft = (deadline - now + 999) / 1000;
        fragment.updateResendCountdown(secondsLeft);
        if (secondsLeft > 0) {
            fragment.getHandler().postDelayed(this, 1000);
        } else {
            // Reset so the next post starts a fresh countdown.
            deadline = 0;
        }
    }
}
