package com.yy.iheima.recruit;

import com.yy.yymeet.R;

/**
 * A resume load starts: the wait shows until the resume is shown.
 */
class ShowResumeLoadingTask implements Runnable {
    final RecruitResumeActivity activity;

    ShowResumeLoadingTask(RecruitResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // No wait is shown when the resume was already shown before this task ran.
        if (!activity.isFinishedOrFinishing() && activity.savedResume == null) {
            activity.showProgress(R.string.loading);
        }
    }
}
