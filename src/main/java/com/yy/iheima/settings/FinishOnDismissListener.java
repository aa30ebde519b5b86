package com.yy.iheima.settings;

import android.content.DialogInterface;

/**
 * Finishes the activity held by the feedback callback once the success dialog is dismissed,
 * whichever way it is closed.
 */
class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final FeedbackCallback callback;

    FinishOnDismissListener(FeedbackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.activity.finish();
    }
}
