// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh), which no registry serves.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header or footer of a pull-to-refresh view: a spinner while refreshing, the text of the
 * current state and an optional second line.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {
    private final ProgressBar progress;
    private final TextView stateText;
    private final TextView subText;
    /**
     * Fixed here; the library reads these labels from its string resources.
     */
    private CharSequence pullLabel = "Pull to refresh";
    private CharSequence releaseLabel = "Release to refresh";
    private CharSequence refreshingLabel = "Loading...";

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // The library also shows an image while pulling; here there is only this spinner, while
        // refreshing.
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        stateText = new TextView(context);
        subText = new TextView(context);
        subText.setVisibility(View.GONE);
        texts.addView(stateText);
        texts.addView(subText);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        subText.setText(label);
        subText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence label) {
        pullLabel = label;
        if (progress.getVisibility() != View.VISIBLE) {
            stateText.setText(label);
        }
    }

    /** The text of the state now shown. */
    public CharSequence getStateText() {
        return stateText.getText();
    }

    void pullToRefresh() {
        progress.setVisibility(View.GONE);
        stateText.setText(pullLabel);
    }

    void releaseToRefresh() {
        progress.setVisibility(View.GONE);
        stateText.setText(releaseLabel);
    }

    void refreshing() {
        progress.setVisibility(View.VISIBLE);
        stateText.setText(refreshingLabel);
    }

    void reset() {
        progress.setVisibility(View.GONE);
        stateText.setText(pullLabel);
    }
}
