package com.yy.iheima.recruit;

/**
 * The searchable list has arrived: a search typed before it came is run again on it.
 */
class ZoneSortTask implements Runnable {
    final RecruitLocationSelectActivity activity;

    ZoneSortTask(RecruitLocationSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // By the time this runs, the screen may be closing or its search box not yet there.
        if (activity.isFinishedOrFinishing() || activity.searchInput == null) {
            return;
        }
        // Only a non-blank query is run again.
        if (activity.searchInput.getText().toString().trim().length() > 0) {
            activity.afterTextChanged(activity.searchInput.getText());
        }
    }
}
