/*
 * Checks a school year range from the picker and stores it on the education struct as seconds
 * since the epoch.
 */
package com.yy.iheima.settings;

import android.widget.Toast;

import com.yy.iheima.widget.YearRangePickerDialog;
import com.yy.yymeet.R;

import java.util.Calendar;

class ModifyEducationTimeListener implements YearRangePickerDialog.OnTimeSetListener {
    final ModifyEducationExperienceActivity activity;

    ModifyEducationTimeListener(ModifyEducationExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(int beginYear, int endYear) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() followed by set(year, 0, 1) gives midnight on the first of January of that year
        // in the default time zone.
        c.set(beginYear, 0, 1);
        int startTime = (int) (c.getTimeInMillis() / 1000);
        // A start of exactly 0 becomes 1, which keeps it apart from the 0 that stopTime uses for
        // having no end year.
        if (startTime == 0) {
            startTime = 1;
        }
        int stopTime = 0;
        // An end year of -1 leaves stopTime at 0, and the check below skips a zero end, so an open
        // range is always accepted.
        if (endYear != -1) {
            c.clear();
            c.set(endYear, 0, 1);
            stopTime = (int) (c.getTimeInMillis() / 1000);
        }
        // An end year before the begin year shows a toast and stores nothing; equal years pass.
        if (stopTime != 0 && stopTime < startTime) {
            Toast
                .makeText(activity,
                    activity.getString(R.string.relation_off_school_time_invalid),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        activity.educationStruct.startTime = startTime;
        activity.educationStruct.endTime = stopTime;
        activity.schoolTimeItem.getRightTextView().setText(
            activity.formatTimeRange(activity.educationStruct));
    }

}
