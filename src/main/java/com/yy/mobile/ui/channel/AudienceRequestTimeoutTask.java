package com.yy.mobile.ui.channel;

/**
 * The audience list did not come within its time: the refresh and load-more spinners stop, and an
 * empty list offers a reload.
 */
class AudienceRequestTimeoutTask implements Runnable {
    private final AudienceFragment fragment;

    AudienceRequestTimeoutTask(AudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // May run after the fragment's views are gone; then nothing is touched.
        if (!fragment.isActivityAlive() || fragment.audienceListView == null) {
            return;
        }
        fragment.audienceListView.onRefreshComplete();
        fragment.statusHelper.onLoadComplete();
        // Rows already shown stay; only an empty list gets the reload view.
        if (fragment.audienceAdapter.getCount() == 0) {
            fragment.showReload(fragment.getView(), 0, 0);
        }
    }
}
