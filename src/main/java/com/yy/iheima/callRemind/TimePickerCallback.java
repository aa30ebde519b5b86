package com.yy.iheima.callRemind;

import android.app.AlertDialog;

import com.yy.iheima.widget.dialog.DateTimePickerDialog;

/**
 * Takes the picked moment as the remind time and shows it.
 */
class TimePickerCallback implements DateTimePickerDialog.OnPickedListener {

    final CreateCallRemindActivity activity;

    TimePickerCallback(CreateCallRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicked(AlertDialog picker, long timestamp) {
        // The time is stored before it is shown, so a save right after picking uses the picked
        // time.
        activity.remindTime = timestamp;
        activity.showRemindTime(timestamp);
    }
}
