package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.mobile.R;

/**
 * The strip under a list that tells how loading the next page goes: a spinner while it loads, an
 * error line to tap for a retry, or a "no more" line; hidden otherwise.
 */
public class StatusLayout extends FrameLayout {
    private final LinearLayout row;
    private final ProgressBar spinner;
    private final TextView text;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        // 8dp in pixels, truncated. At density 2.0 that is 16 px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        row.addView(spinner);
        row.addView(text);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        // Only the row hides, here and in hide(). The show methods also set this layout visible in
        // case a screen hid it.
        row.setVisibility(GONE);
    }

    /** The spinner with the loading text. */
    public void showLoading() {
        spinner.setVisibility(VISIBLE);
        text.setText(R.string.loading);
        // Any earlier retry action is dropped, so a tap during loading does nothing.
        row.setOnClickListener(null);
        row.setClickable(false);
        row.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showPageLoading() {
        showLoading();
    }

    /** An error line (textRes, 0 for the default); a tap runs retry. */
    public void showError(int textRes, OnClickListener retry) {
        spinner.setVisibility(GONE);
        // Any value not above zero gives the default text.
        text.setText(textRes > 0 ? textRes : R.string.click_screen_reload);
        row.setOnClickListener(retry);
        // With no retry action, the row takes no taps and shows no press.
        row.setClickable(retry != null);
        row.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showPageError(int textRes, OnClickListener retry) {
        showError(textRes, retry);
    }

    /** A line saying there is nothing (more); a tap runs listener when one is given. */
    public void showNoData(CharSequence message, OnClickListener listener) {
        spinner.setVisibility(GONE);
        // A null message shows an empty line.
        text.setText(message == null ? "" : message);
        row.setOnClickListener(listener);
        row.setClickable(listener != null);
        row.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        row.setVisibility(GONE);
    }

    public boolean isShowingLoading() {
        // Only the loading state shows the spinner, which tells it apart from the error and
        // no-data lines.
        return row.getVisibility() == VISIBLE && spinner.getVisibility() == VISIBLE;
    }

    /** The text now shown (for the screens' checks). */
    public CharSequence getText() {
        // A hidden row gives empty text, not the text it last showed.
        return row.getVisibility() == VISIBLE ? text.getText() : "";
    }
}
