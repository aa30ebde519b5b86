package com.yy.iheima.settings;

/**
 * Runs on the UI thread after a blacklist update succeeds and hides the progress shown for that
 * update.
 */
class HideProgressRunnable implements Runnable {
    final BlacklistUpdateCallback callback;

    HideProgressRunnable(BlacklistUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgress();
    }
}
