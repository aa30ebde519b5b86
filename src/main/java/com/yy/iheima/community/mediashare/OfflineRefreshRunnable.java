package com.yy.iheima.community.mediashare;

/**
 * Ends a pull-to-refresh of the followed users that can't start without network.
 */
class OfflineRefreshRunnable implements Runnable {
    final ChooseFollowUserActivity activity;

    OfflineRefreshRunnable(ChooseFollowUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stops the pull-to-refresh animation; no field of the activity changes.
        activity.pullListView.onRefreshComplete();
    }
}
