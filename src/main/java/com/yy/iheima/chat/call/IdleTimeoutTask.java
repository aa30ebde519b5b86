package com.yy.iheima.chat.call;

/**
 * The group-call screen's member poll: every 2 s while the call runs it counts a tick, and after
 * 30 s (15 ticks) without the poll being stopped it asks the manager who is in the call, so an
 * unanswered call can be told apart.
 */
class IdleTimeoutTask implements Runnable {
    /** Ticks of 2 s before the members are checked. */
    static final int CHECK_AFTER_TICKS = 15;
    static final long TICK_MS = 2000;

    final GroupCallActivity activity;

    IdleTimeoutTask(GroupCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        // Ticks count only while the call is active; while it is not, the counter keeps its value.
        if (activity.callManager.isCallActive()
                && activity.pendingCounter.incrementAndGet() >= CHECK_AFTER_TICKS) {
            activity.pendingCounter.set(0);
            activity.callManager.checkMembers();
        }
        // Removed before posting, so a task also posted elsewhere does not end up running as two
        // chains.
        activity.handler.removeCallbacks(this);
        activity.handler.postDelayed(this, TICK_MS);
    }
}
