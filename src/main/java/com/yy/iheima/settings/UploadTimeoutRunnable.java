package com.yy.iheima.settings;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fires when an upload has shown no progress for the delay posted by HeadIconUploadCallback. It
 * sets the shared flag so that a callback holding the same flag ignores later results, then
 * reports failure code 13 for the file.
 */
class UploadTimeoutRunnable implements Runnable {
    final CommonFeedBackActivity activity;
    final AtomicBoolean timedOut;
    final String filePath;

    UploadTimeoutRunnable(CommonFeedBackActivity activity, AtomicBoolean timedOut, String filePath) {
        this.activity = activity;
        this.timedOut = timedOut;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        timedOut.set(true);
        activity.handleUploadFailure(13, filePath);
    }
}
