package com.yy.iheima.settings;

import com.yy.yymeet.R;

/**
 * Runs on the UI thread after a blacklist update fails. It hides the progress and shows a
 * blacklist alert with the failure text, read through the adapter's context.
 */
class ShowUpdateFailedRunnable implements Runnable {
    final BlacklistUpdateCallback callback;

    ShowUpdateFailedRunnable(BlacklistUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissProgress();
        callback.activity.showCommonAlert(R.string.setting_blacklist,
            callback.adapter.context.getString(R.string.setting_privacy_blacklist_update_failure),
            null);
    }
}
