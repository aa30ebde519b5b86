package com.yy.iheima.community.mediashare;

/**
 * Ends a pull-to-refresh of the comments made while a page is loading; that page's answer stands.
 */
class StopRefreshRunnable implements Runnable {
    final MediaShareDetailAllCommentsActivity activity;

    StopRefreshRunnable(MediaShareDetailAllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the flag and the spinner end; the page request already running is left alone.
        activity.refreshing = false;
        activity.pullListView.onRefreshComplete();
    }
}
