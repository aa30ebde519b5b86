package com.yy.iheima.recruit;

import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Keeps the birthday picker between its earliest date and today where the picker itself cannot
 * be limited (before API 11).
 */
class BirthdayRangeListener implements DatePicker.OnDateChangedListener {
    final RecruitResumeActivity.DatePickerDialogFragment fragment;
    final Calendar minDate;

    BirthdayRangeListener(RecruitResumeActivity.DatePickerDialogFragment fragment, Calendar minDate) {
        this.fragment = fragment;
        this.minDate = minDate;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar picked = Calendar.getInstance();
        // The time is fixed at 00:00:01, so a pick of today compares as before now and is kept;
        // only the date decides.
        picked.set(year, monthOfYear, dayOfMonth, 0, 0, 1);
        Calendar today = Calendar.getInstance();
        // A date before minDate moves up to minDate, and one after today moves down to today;
        // dates in range are left alone.
        if (picked.before(minDate)) {
            view.updateDate(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH));
        } else if (picked.after(today)) {
            view.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        }
    }
}
