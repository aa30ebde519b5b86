package com.yy.iheima.community;

import android.view.View;

/**
 * "No anonymous posts left today" dialog: the screen stays (or goes back) in real-name mode.
 */
class TimeLimitDialogAction implements View.OnClickListener {
    final PublishActivity activity;

    TimeLimitDialogAction(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No button id is checked, so any button this is set on leaves anonymous mode.
        activity.setAnonymous(false);
    }
}
