/*
 * After a blacklist operation succeeds, copies the callback's flag into the activity's blocked
 * state, refreshes the more dialog and the UI, and restarts loader 18975 so the activity's data is
 * queried again.
 */
package com.yy.iheima.calllog;

import com.yy.sdk.util.BaseLogger;

class BlackListSuccessRunnable implements Runnable {
    
    final ServiceCallback callback;
    
    BlackListSuccessRunnable(final ServiceCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        BaseLogger.debug(CallLogActivity.TAG, "addToBlackList onOpSuccess()");
        this.callback.activity.blocked = this.callback.flag;
        this.callback.activity.refreshMoreDialog();
        this.callback.activity.updateUiState2();
        // restartLoader drops the old loader and asks the activity, as the LoaderCallbacks, to
        // create a fresh one.
        this.callback.activity.getSupportLoaderManager().restartLoader(18975, null, this.callback.activity);
    }
    
}
