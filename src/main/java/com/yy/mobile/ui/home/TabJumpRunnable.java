package com.yy.mobile.ui.home;

/**
 * Shows the tab a link named (yymeet://.../homepage/tab); ids that are no tab of their own show
 * the living page.
 */
class TabJumpRunnable implements Runnable {
    private final MainActivity activity;
    private final int tabId;

    TabJumpRunnable(MainActivity activity, int tabId) {
        this.activity = activity;
        this.tabId = tabId;
    }

    @Override
    public void run() {
        // The runnable may run after the screen started closing; no tab is switched then.
        if (!activity.isFinishing()) {
            activity.goToPage(tabId);
        }
    }
}
