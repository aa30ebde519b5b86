package com.yy.mobile.ui.home;

/**
 * No home page came within the time: handled as a failed load of the page asked for.
 */
class TimeoutTask implements Runnable {
    /** The result code of a load that got no answer. */
    static final int RESULT_TIMEOUT = -1;

    private final HomeFragment fragment;

    TimeoutTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The timeout can fire after the screen is gone or before its list exists; it does nothing
        // in either case.
        if (!fragment.isActivityAlive() || fragment.listView == null) {
            return;
        }
        // Passes the current page number and last-page flag, so the failure is handled as the
        // answer to the page that was asked for.
        fragment.onGetHomeInfo(RESULT_TIMEOUT, null, fragment.isLastPage, fragment.pageNo);
    }
}
