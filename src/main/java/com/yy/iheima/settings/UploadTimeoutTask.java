package com.yy.iheima.settings;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fires when the head icon upload of the profile made no progress for 10 s: the upload counts as
 * failed with a timeout (13), a late answer is ignored, and it is tried again.
 */
class UploadTimeoutTask implements Runnable {
    final ProfileSettingActivity activity;
    final AtomicBoolean timedOut;
    final String path;

    UploadTimeoutTask(ProfileSettingActivity activity, AtomicBoolean timedOut, String path) {
        this.activity = activity;
        this.timedOut = timedOut;
        this.path = path;
    }

    @Override
    public void run() {
        // The flag is shared with the upload and is set before the failure is handled. An answer
        // arriving during the handling then already sees the timeout.
        timedOut.set(true);
        activity.handleUploadFailure(13, path);
    }
}
