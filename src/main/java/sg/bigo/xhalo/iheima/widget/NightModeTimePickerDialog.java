package sg.bigo.xhalo.iheima.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * Picks the hours of the night mode: the hour it begins and the hour it ends, 0 to 23 each.
 */
public class NightModeTimePickerDialog extends Dialog {

    /** Told the picked hours when the user confirms. */
    public interface OnTimeSetListener {
        void onTimeSet(int beginHour, int endHour);
    }

    private final NumberPicker beginPicker;
    private final NumberPicker endPicker;
    private OnTimeSetListener listener;

    /**
     * Out-of-range hours are clamped into 0 to 23. Nothing orders the two, so begin may be later
     * than end, as in 22 to 6.
     */
    public NightModeTimePickerDialog(Context context, int theme, int beginHour, int endHour) {
        super(context, theme);
        // Must come before setContentView, which this constructor calls last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        beginPicker = hourPicker(context, beginHour);
        endPicker = hourPicker(context, endHour);
        pickers.addView(beginPicker);
        TextView to = new TextView(context);
        to.setText(" - ");
        pickers.addView(to);
        pickers.addView(endPicker);
        root.addView(pickers);
        Button ok = new Button(context);
        ok.setText(R.string.xhalo_ok);
        // The listener is read at click time, so it may be set after construction. Dismissing
        // without OK reports nothing.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimeSet(beginPicker.getValue(), endPicker.getValue());
                }
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private static NumberPicker hourPicker(Context context, int hour) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(23);
        // For example, 25 starts as 23 and -1 starts as 0.
        picker.setValue(Math.max(0, Math.min(23, hour)));
        return picker;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }
}
