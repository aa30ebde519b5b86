package com.yy.iheima.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.yy.yymeet.R;

import java.util.Calendar;

/**
 * Picks a date and a time of day, starting from the given moment; OK hands the picked moment
 * (milliseconds, seconds cleared) to the {@link OnPickedListener}.
 */
public class DateTimePickerDialog extends AlertDialog {

    /** Receives the picked moment in milliseconds. */
    public interface OnPickedListener {
        void onPicked(AlertDialog picker, long timestamp);
    }

    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private OnPickedListener listener;

    public DateTimePickerDialog(Context context, long timestamp) {
        super(context);
        Calendar calendar = Calendar.getInstance();
        // The pickers start from this moment in the device's default time zone.
        calendar.setTimeInMillis(timestamp);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        // No change listener; the date is read only when OK is pressed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        content.addView(datePicker);
        timePicker = new TimePicker(context);
        // 24-hour view, so getHour gives 0–23, matching HOUR_OF_DAY.
        timePicker.setIs24HourView(true);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        content.addView(timePicker);
        setView(content);
        // The listener is read at click time, so it may be set after construction. AlertDialog
        // closes the dialog after either button.
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPicked(DateTimePickerDialog.this, getPickedTime());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (OnClickListener) null);
    }

    /** The moment shown by the pickers, in milliseconds. */
    public long getPickedTime() {
        Calendar calendar = Calendar.getInstance();
        // Clears every field, milliseconds included, which set() would otherwise leave from the
        // current time.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        return calendar.getTimeInMillis();
    }

    public void setOnTimeSelectedListener(OnPickedListener listener) {
        this.listener = listener;
    }
}
