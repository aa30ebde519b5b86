package com.yy.iheima.recruit;

/**
 * No resume is kept on the phone: it is pulled; the answer reaches the screen's resume listener
 * (ResumeListener).
 */
class PullResumeTask implements Runnable {
    final RecruitResumeActivity activity;

    PullResumeTask(RecruitResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // No pull starts when the screen closed before this task ran.
        if (!activity.isFinishedOrFinishing()) {
            ResumeManager.getInstance().pullSelfResume();
        }
    }
}
