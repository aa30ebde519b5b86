package com.yy.iheima.recruit;

/**
 * After new job types were picked: their names and extra attributes are shown when the job type
 * list is at hand, otherwise the list is fetched first.
 */
class il implements Runnable {
    final RecruitResumeActivity activity;
    final boolean typesLoaded;

    il(RecruitResumeActivity activity, boolean typesLoaded) {
        this.activity = activity;
        this.typesLoaded = typesLoaded;
    }

    @Override
    public void run() {
        // Neither path runs once the screen is closing.
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        if (typesLoaded) {
            activity.updateJobTypeText(false);
        } else {
            // The fetch runs on this thread; the names are shown only if it succeeds.
            new hy(activity).run();
        }
    }
}
