package com.yy.iheima.calllog;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Calls, phone book or contact infos changed: the detail list loads again.
 */
class DetailContentObserver extends ContentObserver {
    final CallLogMoreDetailActivity activity;

    DetailContentObserver(CallLogMoreDetailActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // A change can arrive after the screen has closed; restarting the loader then would query
        // for nothing.
        if (activity.isActivityDestroyed() || activity.isFinishing()) {
            return;
        }
        activity.getSupportLoaderManager().restartLoader(18975, null, activity);
    }
}
