package com.yy.iheima.widget.dialog;

import android.content.Context;

/**
 * The birthday picker of the setup guide: the app's date picker dialog
 * ({@link DatePickerDialogCompat}).
 */
public class DateSelectDialog extends DatePickerDialogCompat {

    public DateSelectDialog(Context context, OnDateSetListener listener, int year, int month,
            int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
