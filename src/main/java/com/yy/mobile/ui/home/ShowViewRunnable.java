package com.yy.mobile.ui.home;

/**
 * The panel has opened: its shows are asked for.
 */
class ShowViewRunnable implements Runnable {
    private final SubscriptionFragment fragment;

    ShowViewRunnable(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The panel may have closed or its screen gone before this ran; then nothing is asked. It
        // always starts again from page 1.
        if (fragment.isActivityAlive() && fragment.isShowing) {
            fragment.setCurrentPage(1);
            fragment.initData();
        }
    }
}
