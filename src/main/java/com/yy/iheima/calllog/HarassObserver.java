package com.yy.iheima.calllog;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the harassment-shield list: a change re-reads the shown number's shield state.
 */
class HarassObserver extends ContentObserver {
    final CallLogActivity activity;

    HarassObserver(CallLogActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // A change can arrive after the screen has closed; a destroyed or finishing activity's
        // views are left alone.
        if (activity.isActivityDestroyed() || activity.isFinishing()) {
            return;
        }
        activity.updateUiState2();
    }
}
