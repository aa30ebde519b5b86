package com.yy.iheima.community.mediashare;

import android.view.View;

/**
 * The recording error dialog was confirmed: the camera or microphone can't be used, so the
 * recording screen closes.
 */
class RetryDialogCallback implements View.OnClickListener {
    final VideoRecordActivity activity;

    RetryDialogCallback(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A dialog click can arrive after the screen is gone; no exit is made then.
        if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
            activity.exitCapture();
        }
    }
}
