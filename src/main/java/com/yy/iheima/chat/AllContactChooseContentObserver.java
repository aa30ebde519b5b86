package com.yy.iheima.chat;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the contact tables; a burst of changes leads to one reload half a second after the last.
 */
class AllContactChooseContentObserver extends ContentObserver {
    final AllContactChooseActivity activity;
    final Handler handler;

    AllContactChooseContentObserver(AllContactChooseActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Both calls use the same runnable instance held by the activity; a different instance
        // would not be removed.
        handler.removeCallbacks(activity.reloadRunnable);
        handler.postDelayed(activity.reloadRunnable, 500);
    }
}
