package com.yy.iheima.recruit;

import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;

/**
 * Shows the resume that was loaded.
 */
class ShowResumeTask implements Runnable {
    final RecruitResumeActivity activity;
    final RecruitSelfResumeInfo info;

    ShowResumeTask(RecruitResumeActivity activity, RecruitSelfResumeInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        // A resume loaded after the screen closed is dropped rather than shown.
        if (!activity.isFinishedOrFinishing()) {
            activity.showResume(info);
        }
    }
}
