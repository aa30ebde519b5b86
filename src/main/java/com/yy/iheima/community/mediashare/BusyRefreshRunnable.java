package com.yy.iheima.community.mediashare;

/**
 * Ends a pull-to-refresh of the followed users made while a page is loading.
 */
class BusyRefreshRunnable implements Runnable {
    final ChooseFollowUserActivity activity;

    BusyRefreshRunnable(ChooseFollowUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This only stops the spinner; no reload starts, and the page being loaded fills the list.
        activity.pullListView.onRefreshComplete();
    }
}
