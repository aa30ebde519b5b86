/*
 * Hides the VIP zone's progress; UserVipQueryCallback runs it on the UI thread when the query
 * returns a non-zero result code.
 */
package com.yy.iheima.vip;

class HideLoadingRunnable implements Runnable {
    final UserVipQueryCallback callback;

    HideLoadingRunnable(UserVipQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.hideProgress();
    }
}
