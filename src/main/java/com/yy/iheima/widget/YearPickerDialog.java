package com.yy.iheima.widget;

import android.content.Context;

/**
 * The school years picker: a {@link YearRangePickerDialog} whose end year follows the start year by
 * the usual length of the school (the picker type: 3 or 4 years), unless the type is
 * {@link #DEFAULT_TYPE}.
 */
public class YearPickerDialog extends YearRangePickerDialog {
    /** No usual length: the end year stays where the user put it. */
    public static final int DEFAULT_TYPE = 0;

    private int pickerType = DEFAULT_TYPE;

    public YearPickerDialog(Context context, int theme, int minYear, int maxYear, int beginYear, int endYear) {
        super(context, theme, minYear, maxYear, beginYear, endYear);
    }

    /** The school's usual number of years (3, 4), or DEFAULT_TYPE. */
    public void setPickerType(int pickerType) {
        this.pickerType = pickerType;
    }

    @Override
    protected void onBeginYearChanged(int beginYear) {
        // A start of 0 or less and DEFAULT_TYPE leave the end wheel alone.
        if (pickerType > 0 && beginYear > 0) {
            int end = beginYear + pickerType;
            // An end past maxYear falls to "until now". Example: with type 3 and a start of
            // maxYear − 1, the end would be maxYear + 2, so -1 is used.
            setEndYear(end > maxYear ? -1 : end);
        }
    }
}
