/*
 * Hides the history screen's loading progress; ExchangeHistoryCallback runs it on the UI thread
 * when no history list arrives.
 */
package com.yy.iheima.vip;

import android.view.View;

class HistoryHideLoadingRunnable implements Runnable {
    final ExchangeHistoryCallback callback;

    HistoryHideLoadingRunnable(ExchangeHistoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.loadingProgress.setVisibility(View.GONE);
    }
}
