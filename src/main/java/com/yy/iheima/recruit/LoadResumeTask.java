package com.yy.iheima.recruit;

/**
 * Loads the resume off the main thread (queued once per request).
 */
class LoadResumeTask implements Runnable {
    final RecruitResumeActivity activity;

    LoadResumeTask(RecruitResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A load that runs after the screen closed does nothing.
        if (!activity.isFinishedOrFinishing()) {
            activity.loadResume();
        }
    }
}
