/*
 * Checks a work year range from the picker and stores it on the career struct as seconds since the
 * epoch.
 */
package com.yy.iheima.settings;

import android.widget.Toast;

import com.yy.iheima.widget.YearRangePickerDialog;
import com.yy.yymeet.R;

import java.util.Calendar;

class ModifyWorkTimeListener implements YearRangePickerDialog.OnTimeSetListener {
    final ModifyWorkExperienceActivity activity;

    ModifyWorkTimeListener(ModifyWorkExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(int inYear, int outYear) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // With the fields cleared, this is midnight on the first of January of inYear in the
        // default time zone.
        c.set(inYear, 0, 1);
        int startTime = (int) (c.getTimeInMillis() / 1000);
        // A start of exactly 0 becomes 1, so it never matches the 0 that marks a missing end.
        if (startTime == 0) {
            startTime = 1;
        }
        int stopTime = 0;
        // outYear -1 keeps stopTime at 0, and the check below never rejects a zero end.
        if (outYear != -1) {
            c.clear();
            c.set(outYear, 0, 1);
            stopTime = (int) (c.getTimeInMillis() / 1000);
        }
        // An end earlier than the start shows a toast and leaves the struct unchanged; the same
        // year for both passes.
        if (stopTime != 0 && stopTime < startTime) {
            Toast
                .makeText(activity,
                    activity.getString(R.string.relation_off_office_time_invalid),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        activity.careerStruct.startTime = startTime;
        activity.careerStruct.endTime = stopTime;
        activity.workTimeItem.getRightTextView().setText(
            activity.formatTimeRange(activity.careerStruct));
    }

}
