package com.yy.iheima;

/**
 * Fetches the adverts from the service unless the activity is already destroyed.
 */
class PendingStartRunnable implements Runnable {
    /**
     * The activity is reached through this refresher; this runnable holds no reference of its own.
     */
    final FragmentTabs.AdvertRefresher refresher;

    PendingStartRunnable(FragmentTabs.AdvertRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        // This is skipped after destroy, so a start posted late never runs on a dead activity.
        if (!this.refresher.tabsActivity.isActivityDestroyed()) {
            try {
                // The advert manager may still be unset, so a null check comes before the fetch.
                if (this.refresher.advertInfo != null) {
                    this.refresher.advertInfo.connectService();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
