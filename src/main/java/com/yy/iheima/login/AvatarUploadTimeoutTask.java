package com.yy.iheima.login;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fires when the avatar upload of the name-and-avatar step made no progress for 10 s: the upload
 * counts as failed with a timeout (13), a late answer is ignored, and it is tried again.
 */
class AvatarUploadTimeoutTask implements Runnable {
    final FillNameAndAvatorActivity activity;
    final AtomicBoolean timedOut;

    AvatarUploadTimeoutTask(FillNameAndAvatorActivity activity, AtomicBoolean timedOut) {
        this.activity = activity;
        this.timedOut = timedOut;
    }

    @Override
    public void run() {
        // Set before retrying so that late answers of the abandoned upload are ignored by its
        // callback.
        timedOut.set(true);
        activity.retryUploadAvatar(13);
    }
}
