package com.yy.iheima.recruit;

/**
 * After new job types were picked: their names and extra attributes are shown when the job type
 * list is at hand, otherwise the list is fetched first.
 */
class JobTypesPickedTask implements Runnable {
    final RecruitResumeActivity activity;
    final boolean typesLoaded;

    JobTypesPickedTask(RecruitResumeActivity activity, boolean typesLoaded) {
        this.activity = activity;
        this.typesLoaded = typesLoaded;
    }

    @Override
    public void run() {
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        if (typesLoaded) {
            activity.updateJobTypeText(false);
        } else {
            // The fetch starts right here on this thread; its answer later shows the types with
            // updateJobTypeText(true).
            new FetchJobTypesTask(activity).run();
        }
    }
}
