package com.yy.iheima.recruit;

/**
 * Loads the resume off the main thread (queued once per request).
 */
class ip implements Runnable {
    final RecruitResumeActivity activity;

    ip(RecruitResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped if the screen closed before the queued load ran.
        if (!activity.isFinishedOrFinishing()) {
            activity.loadResume();
        }
    }
}
