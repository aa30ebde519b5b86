package com.yy.iheima.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.widget.wheelview.OnWheelChangedListener;
import com.yy.iheima.widget.wheelview.WheelView;
import com.yy.iheima.widget.wheelview.adapter.TextWheelAdapter;
import com.yy.yymeet.R;

/**
 * A bottom dialog picking a span of years on two wheels: the start year and the end year, the
 * end wheel ending with "until now" (reported as -1). OK tells the listener both.
 */
public class YearRangePickerDialog extends Dialog implements View.OnClickListener {

    /** Told the picked years; endYear is -1 for "until now". */
    public interface OnTimeSetListener {
        void onTimeSet(int beginYear, int endYear);
    }

    /** How many years back the wheels go when no first year is given. */
    static final int DEFAULT_YEAR_SPAN = 60;

    protected final WheelView beginWheel;
    protected final WheelView endWheel;
    protected int minYear;
    protected int maxYear;
    private YearAdapter beginAdapter;
    private YearAdapter endAdapter;
    private OnTimeSetListener listener;

    /**
     * minYear is the first year on the wheels (-1: maxYear minus 60), maxYear the last; beginYear
     * and endYear are shown first (0 or -1 for none).
     */
    public YearRangePickerDialog(Context context, int theme, int minYear, int maxYear, int beginYear, int endYear) {
        super(context, theme);
        // This has to come before setContentView, because window features cannot be requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setId(R.id.btn_negative);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(this);
        bar.addView(cancel);
        // The weighted empty view takes the spare width, pushing OK to the right edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        Button ok = new Button(context);
        ok.setId(R.id.btn_positive);
        ok.setText(R.string.ok);
        ok.setOnClickListener(this);
        bar.addView(ok);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        beginWheel = new WheelView(context);
        endWheel = new WheelView(context);
        beginWheel.setVisibleItems(5);
        endWheel.setVisibleItems(5);
        wheels.addView(beginWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(endWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(wheels);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The dialog sits at the bottom at full width. A null window keeps the theme's
            // placement.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        beginWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
                // The adapter's index is updated so the newly centred item draws black. The
                // subclass hook then sees the new start year.
                beginAdapter.setCurrentIndex(newValue);
                onBeginYearChanged(getBeginYear());
            }
        });
        endWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
                // This only recolours. Nothing is reported until OK.
                endAdapter.setCurrentIndex(newValue);
            }
        });
        updateYears(minYear, maxYear, beginYear, endYear);
    }

    /** Refills the wheels (same arguments as the constructor). */
    public void updateYears(int minYear, int maxYear, int beginYear, int endYear) {
        this.maxYear = maxYear;
        // A minYear of 0 or less, or one past maxYear, falls back to 60 years back. Example: -1
        // with maxYear M gives M − 60.
        this.minYear = minYear > 0 && minYear <= maxYear ? minYear : maxYear - DEFAULT_YEAR_SPAN;
        // Each call builds new adapters, so earlier selections are not carried over except by the
        // setYear calls below.
        beginAdapter = new YearAdapter(getContext(), this.minYear, maxYear, false);
        endAdapter = new YearAdapter(getContext(), this.minYear, maxYear, true);
        beginWheel.setViewAdapter(beginAdapter);
        endWheel.setViewAdapter(endAdapter);
        // With no start year the wheel starts at maxYear, the top item. With no end year it starts
        // at "until now".
        int begin = beginYear > 0 ? beginYear : maxYear;
        setYear(beginWheel, beginAdapter, begin);
        setYear(endWheel, endAdapter, endYear > 0 ? endYear : -1);
    }

    /** The start year changed (the end wheel may follow in subclasses). */
    protected void onBeginYearChanged(int beginYear) {
    }

    /** Puts a wheel on the year (-1: "until now"). */
    protected void setEndYear(int year) {
        setYear(endWheel, endAdapter, year);
    }

    private static void setYear(WheelView wheel, YearAdapter adapter, int year) {
        // A year outside the wheel's range gives -1, and the wheel stays on its current item.
        int index = adapter.indexOf(year);
        if (index >= 0) {
            wheel.setCurrentItem(index);
            adapter.setCurrentIndex(index);
        }
    }

    public int getBeginYear() {
        // The wheel index is mapped back through the adapter: top item is maxYear, or -1 at index
        // 0 of the end wheel.
        return beginAdapter.yearAt(beginWheel.getCurrentItem());
    }

    /** The end year, -1 for "until now". */
    public int getEndYear() {
        return endAdapter.yearAt(endWheel.getCurrentItem());
    }

    public void setOnYearSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel, or any other view, only closes the dialog, and the listener hears nothing.
        if (v.getId() == R.id.btn_positive && listener != null) {
            listener.onTimeSet(getBeginYear(), getEndYear());
        }
        dismiss();
    }

    /** Years from the last down to the first, with "until now" first on an end wheel. */
    static final class YearAdapter extends TextWheelAdapter {
        private final int first;
        private final int last;
        private final boolean untilNow;

        YearAdapter(Context context, int first, int last, boolean untilNow) {
            super(context, 0, 0);
            this.first = first;
            this.last = last;
            this.untilNow = untilNow;
        }

        /**
         * Example with first 98, last 100 and untilNow: index 0 → -1, 1 → 100, 2 → 99, 3 → 98.
         */
        int yearAt(int index) {
            if (untilNow) {
                if (index == 0) {
                    return -1;
                }
                index--;
            }
            return last - index;
        }

        /**
         * This is the inverse of yearAt. -1 has no index on a start wheel.
         */
        int indexOf(int year) {
            if (year == -1) {
                return untilNow ? 0 : -1;
            }
            if (year < first || year > last) {
                return -1;
            }
            return last - year + (untilNow ? 1 : 0);
        }

        @Override
        public int getItemsCount() {
            // With the example above: 100 − 98 + 1 + 1 = 4 items.
            return last - first + 1 + (untilNow ? 1 : 0);
        }

        @Override
        protected CharSequence getItemText(int index) {
            int year = yearAt(index);
            return year == -1 ? context.getString(R.string.relation_until_now) : String.valueOf(year);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View view = super.getItem(index, convertView, parent);
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                text.setGravity(Gravity.CENTER);
                // 8 dp in pixels. At density 2 it is 16 px, truncated toward zero.
                int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
                text.setPadding(0, padding, 0, padding);
                // The item at currentIndex is black and the others are grey, so setCurrentIndex
                // must follow each wheel move.
                text.setTextColor(index == currentIndex ? 0xff000000 : 0xff999999);
            }
            return view;
        }
    }
}
