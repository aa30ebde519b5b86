/*
 * UI task that redraws the header and then the avatar for the current record.
 */
package com.yy.iheima.calllog;

class RefreshRunnable implements Runnable {
    final CallLogActivity activity;

    RefreshRunnable(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Returns early if the activity is destroyed or finishing, or has no current record.
        if (activity.isActivityDestroyed() || activity.isFinishing()) {
            return;
        }
        if (activity.currentRecord == null) {
            return;
        }

        activity.updateHeader();
        activity.updateAvatar();
    }
}
