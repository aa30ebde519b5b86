package com.yy.mobile.ui.home;

/**
 * The first load of the followed anchors, a moment after the page was built.
 */
class ScheduleLoadTask implements Runnable {
    private final AttentFragment fragment;

    ScheduleLoadTask(AttentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipped when the screen is gone or a load is already running, so loads do not overlap.
        if (!fragment.isActivityAlive() || fragment.loading) {
            return;
        }
        fragment.refreshOnlineStatus();
    }
}
