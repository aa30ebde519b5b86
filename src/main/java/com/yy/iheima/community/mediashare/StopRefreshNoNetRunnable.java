package com.yy.iheima.community.mediashare;

/**
 * Ends a pull-to-refresh of the comments that can't start without network.
 */
class StopRefreshNoNetRunnable implements Runnable {
    final MediaShareDetailAllCommentsActivity activity;

    StopRefreshNoNetRunnable(MediaShareDetailAllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag and the list's spinner are cleared together so they agree.
        activity.refreshing = false;
        activity.pullListView.onRefreshComplete();
    }
}
