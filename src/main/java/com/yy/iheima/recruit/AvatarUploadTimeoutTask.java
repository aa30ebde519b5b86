package com.yy.iheima.recruit;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The avatar upload took longer than 10 s: unless its answer came first, it counts as failed
 * (code 13, no answer) and is retried while the budget lasts.
 */
class AvatarUploadTimeoutTask implements Runnable {
    final RecruitResumeActivity activity;
    final AtomicBoolean hasTimeout;
    final String imagePath;

    AvatarUploadTimeoutTask(RecruitResumeActivity activity, AtomicBoolean hasTimeout, String imagePath) {
        this.activity = activity;
        this.hasTimeout = hasTimeout;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        // compareAndSet claims the shared flag, so the failure is reported at most once. It is
        // never reported when the upload's answer set the flag first or the screen is closing.
        if (hasTimeout.compareAndSet(false, true) && !activity.isFinishedOrFinishing()) {
            activity.handleUploadFailure(13, imagePath);
        }
    }
}
