package com.yy.iheima.widget.topbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The top bar with widgets on its right (buttons, icons, a field of buttons), added from left
 * to right. A widget added in the bar style gets the bar's plain background and a square of the
 * bar's height; one that is not keeps its own look and size.
 */
public class MutilWidgetRightTopbar extends DefaultRightTopBar {

    public MutilWidgetRightTopbar(Context context) {
        super(context);
    }

    public MutilWidgetRightTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutilWidgetRightTopbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a widget right of those already there. */
    public void addRightView(View view, boolean barStyle) {
        if (view == null) {
            return;
        }
        // A view can have only one parent and addView fails on one that still has a parent, so it
        // is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LinearLayout.LayoutParams params;
        if (barStyle) {
            // Bar style uses a square of dp(48) per side, and its own background becomes
            // transparent so the bar shows through.
            int size = dp(48);
            params = new LinearLayout.LayoutParams(size, size);
            view.setBackgroundColor(Color.TRANSPARENT);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        rightLayout.addView(view, params);
        // Shows the right area even if it was hidden before, since it now has a widget.
        rightLayout.setVisibility(View.VISIBLE);
    }

    public void addRightWidget(View view, boolean barStyle) {
        addRightView(view, barStyle);
    }

    /** Puts the widget in place of all the right widgets. */
    public void setRightView(View view, boolean barStyle) {
        // Clearing comes first, so a null view leaves the right area empty rather than unchanged.
        clearRightViews();
        addRightView(view, barStyle);
    }

    public void setRightLayout(View view, boolean barStyle) {
        setRightView(view, barStyle);
    }

    /**
     * Removes the widgets only; the area keeps its current visibility.
     */
    public void clearRightViews() {
        rightLayout.removeAllViews();
    }

    public void removeRightViews() {
        clearRightViews();
    }

    public void setRightLayoutVisible(boolean visible) {
        rightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showRightView() {
        setRightLayoutVisible(true);
    }

    public void hideRightView() {
        setRightLayoutVisible(false);
    }

    public void hideRightLayout() {
        setRightLayoutVisible(false);
    }

    /** Shows the right widgets added so far. */
    public void initWidgets() {
        showRightView();
    }
}
