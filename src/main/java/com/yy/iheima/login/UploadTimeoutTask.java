package com.yy.iheima.login;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fires when the avatar upload of the sign-up profile made no progress for the timeout: the
 * upload counts as failed (a late answer is then ignored) and is tried again.
 */
class UploadTimeoutTask implements Runnable {
    final SignupProfileActivity activity;
    final AtomicBoolean timedOut;
    final String path;

    UploadTimeoutTask(SignupProfileActivity activity, AtomicBoolean timedOut, String path) {
        this.activity = activity;
        this.timedOut = timedOut;
        this.path = path;
    }

    @Override
    public void run() {
        // Set before the retry, so UploadResultCallback ignores late answers of the old upload.
        timedOut.set(true);
        activity.retryUploadAvatar(path);
    }
}
