package com.yy.mobile.ui.channel.vote;

/**
 * The vote clock: shows the time left each second and ends the vote at zero.
 */
class CountdownTask implements Runnable {
    private final VoteBaseFragment fragment;

    CountdownTask(VoteBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Once the activity is gone or the clock view is absent, the clock stops and is not posted
        // again.
        if (!fragment.isActivityAlive() || fragment.clockText == null) {
            return;
        }
        // At 1 the clock shows 00:01. The next tick ends the vote without showing 00:00.
        if (fragment.secondsLeft <= 0) {
            fragment.stopVote();
            return;
        }
        int left = fragment.secondsLeft;
        // E.g. 125 seconds left shows "02:05".
        fragment.clockText.setText(String.format("%02d:%02d", left / 60, left % 60));
        fragment.secondsLeft--;
        fragment.handler2.postDelayed(this, 1000);
    }
}
