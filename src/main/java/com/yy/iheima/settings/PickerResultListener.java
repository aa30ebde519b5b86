package com.yy.iheima.settings;

import android.app.AlertDialog;

import com.yy.iheima.widget.dialog.DateTimePickerDialog;

/**
 * Stores the time picked in the date-time dialog as the activity's fault time, shows it formatted,
 * and re-checks the commit button, since the form has changed.
 */
class PickerResultListener implements DateTimePickerDialog.OnPickedListener {
    final CommonFeedBackActivity activity;

    PickerResultListener(CommonFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicked(AlertDialog picker, long timestamp) {
        activity.faultTimestamp = timestamp;
        activity.timestampText.setText(activity.formatTimestamp(activity.faultTimestamp));
        activity.updateCommitButton();
    }
}
