package com.yy.iheima.settings.common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * The birthday picker: a date dialog in a fragment, showing the date given with {@link #setDate}
 * (month zero-based) and telling the listeners the date set.
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /** Told the date set, with the fragment. */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialogFragment view, int year, int monthOfYear, int dayOfMonth);
    }

    /** Told the date set. */
    public interface DatePickerListener {
        void onDatePicked(int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Until setDate is called, the dialog shows 1 January 1990, since month 0 is January.
     */
    private int year = 1990;
    private int month = 0;
    private int day = 1;
    private OnDateSetListener dateSetListener;
    private DatePickerListener pickerListener;

    /** The date shown; also moves an open dialog there. */
    public void setDate(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
        Dialog dialog = getDialog();
        // Before the dialog exists there is nothing to move. The values are used when
        // onCreateDialog builds it.
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(year, monthOfYear, dayOfMonth);
        }
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        dateSetListener = listener;
    }

    /**
     * This overload takes the other listener type. Each type holds one listener, and both are told
     * of a date set.
     */
    public void setOnDateSetListener(DatePickerListener listener) {
        pickerListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Opens at the last date set or picked through this fragment.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // no birthday in the future
        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picked date is kept, so the dialog reopens there.
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
        // The fragment-aware listener is told before the plain one.
        if (dateSetListener != null) {
            dateSetListener.onDateSet(this, year, monthOfYear, dayOfMonth);
        }
        if (pickerListener != null) {
            pickerListener.onDatePicked(year, monthOfYear, dayOfMonth);
        }
    }
}
