package sg.bigo.xhalo.iheima.widget.dialog;

import android.content.Context;

/**
 * The system's date picker dialog, taking the month 1-based (1 is January) as the module's screens
 * keep it.
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

    public DatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        // The platform counts months from 0, so the 1-based month is lowered by one.
        super(context, listener, year, month - 1, day);
    }
}
