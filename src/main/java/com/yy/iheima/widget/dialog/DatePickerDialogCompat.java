package com.yy.iheima.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The system date picker dialog, opened on the given year, month (0-based) and day; a date is
 * reported to the listener only from the positive button, never from cancelling.
 */
public class DatePickerDialogCompat extends DatePickerDialog {

    public DatePickerDialogCompat(Context context, OnDateSetListener listener, int year, int month,
            int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
