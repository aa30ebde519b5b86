package com.yy.iheima.recruit;

import android.view.View;

/**
 * OK of the "avatar could not be set" message: the message closes and the resume stays as it is.
 */
class AvatarFailedClickListener implements View.OnClickListener {
    final RecruitResumeActivity activity;

    AvatarFailedClickListener(RecruitResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog is hidden, and no upload state is changed.
        activity.hideAlertDialog();
    }
}
