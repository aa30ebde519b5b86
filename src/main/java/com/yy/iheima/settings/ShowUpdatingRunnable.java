package com.yy.iheima.settings;

import com.yy.iheima.BaseActivity;
import com.yy.yymeet.R;

/**
 * Posted to the UI thread before a blacklist update is sent, it shows the progress with the
 * updating text. A later success or failure hides it again.
 */
class ShowUpdatingRunnable implements Runnable {
    final BlacklistAdapter adapter;
    final BaseActivity activity;

    ShowUpdatingRunnable(BlacklistAdapter adapter, BaseActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showProgress(R.string.setting_privacy_blacklist_update);
    }
}
