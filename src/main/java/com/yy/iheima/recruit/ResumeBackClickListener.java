package com.yy.iheima.recruit;

import android.view.View;

/**
 * The resume's top-bar back button: leaves as the back key does, asking first about unsaved or
 * missing parts.
 */
class ResumeBackClickListener implements View.OnClickListener {
    final RecruitResumeActivity activity;

    ResumeBackClickListener(RecruitResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This goes through onBackPressed, so the top-bar button and the back key leave by the
        // same checks.
        activity.onBackPressed();
    }
}
