/*
 * Shows a date picker dialog whose starting date comes from setDate, or from today if setDate was
 * not called. The latest date that can be picked comes from the three-argument constructor, or
 * else from the moment the dialog is built. onCreateDialog builds the dialog, routes both buttons
 * back to this fragment and keeps a reference to the inner DatePicker. When OK is pressed, onClick
 * reads that picker and hands the date to the registered OnDateSetListener. setDate must be called
 * before the dialog is created for its values to be used.
 */
package sg.bigo.xhalo.iheima.settings.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.util.Calendar;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.dialog.DatePickerDialog;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * The lint suppression allows the non-default constructor; a fragment that the system recreates
 * goes through the no-argument constructor, so the maximum date and the setDate values are not
 * carried over.
 */
@SuppressLint("ValidFragment")
public class DatePickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String   TAG            = DatePickerDialogFragment.class.getSimpleName();

    private OnDateSetListener     dateSetListener;
    /**
     * Upper limit for the picker in epoch milliseconds; 0 means no limit was given, and
     * onCreateDialog then caps at the current time.
     */
    private long                  maxDateMillis;

    /**
     * Starting date from setDate, with the month counted from 1; a year of 0 means setDate was not
     * called and today is shown instead.
     */
    private int                   year;
    private int                   month;
    private int                   day;

    /**
     * Set in onCreateDialog, either from getDatePicker or by reflection; onClick reads the chosen
     * date from it.
     */
    DatePicker                    datePicker;

    public DatePickerDialogFragment() {
        super();
    }

    /**
     * The Calendar starts from now, so the hour, minute and second of the limit are those at
     * construction time.
     */
    public DatePickerDialogFragment(int year, int monthOfYear, int dayOfMonth) {
        super();
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Calendar months count from 0, so month 3 becomes index 2.
        calendar.set(Calendar.MONTH, monthOfYear - 1);
        calendar.set(Calendar.DATE, dayOfMonth);
        this.maxDateMillis = calendar.getTimeInMillis();
    }

    /**
     * @param onDateSetListener {@link OnDateSetListener}
     */
    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.dateSetListener = onDateSetListener;
    }

    /**
     * The month is 1-based, like the default that onCreateDialog computes; the values are read
     * only when the dialog is created.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    @SuppressLint("NewApi")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based month the dialog receives.
        int month = 1 + c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // A nonzero year means setDate supplied all three values, and they replace today's date
        // together.
        if (this.year != 0) {
            year = this.year;
            month = this.month;
            day = this.day;
        }
        // The date listener argument is null because the date is reported through the button
        // callbacks instead.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), null, year, month, day);
        datePickerDialog.setCancelable(true);
        String ok = context.getString(R.string.xhalo_ok);
        String cancel = context.getString(R.string.xhalo_cancel);
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, ok, this);
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, this);

        // getDatePicker and setMaxDate exist only from API 11; older versions read the picker
        // field by reflection and get no maximum date.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePicker = datePickerDialog.getDatePicker();
            if (this.maxDateMillis != 0) {
                datePickerDialog.getDatePicker().setMaxDate(maxDateMillis);
            } else {
                // Without a constructor limit, the latest selectable moment is when c was taken,
                // so future dates are blocked.
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            }
        } else {
            try {
                // Reads the private mDatePicker field declared on the dialog's parent class; if
                // the lookup fails, the error is logged and datePicker stays null.
                @SuppressWarnings("rawtypes")
                Class superclass = datePickerDialog.getClass().getSuperclass();
                Field datePickerField = superclass.getDeclaredField("mDatePicker");
                datePickerField.setAccessible(true);
                datePicker = (DatePicker) datePickerField.get(datePickerDialog);
            } catch (Exception e) {
                LevelLogUtil.errorWithThrowable(TAG, "reflectEx", e);
            }
        }
        return datePickerDialog;
    }

    /** Callback for both OK and Cancel buttons */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            // android.widget.DatePicker counts months from 0, so the listener receives a 0-based
            // month, unlike the 1-based month that setDate takes.
            notifyDateSet(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            break;
        }
    }

    /**
     * Does nothing when no listener has been registered.
     */
    private void notifyDateSet(int year, int month, int day) {
        if (dateSetListener != null) {
            dateSetListener.onDateSet(year, month, day);
        }
    }

    public static interface OnDateSetListener {
        public void onDateSet(int year, int month, int day);
    }

}
