package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A list laid inside another scrolling list: while it is touched, the parent set by
 * setParentScrollView does not take the gesture, so the inner list scrolls on its own.
 */
public class SwipeMenuListView extends ListView {
    private ViewGroup parentScrollView;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The scrolling view this list lies in. */
    public void setParentScrollView(ViewGroup parent) {
        this.parentScrollView = parent;
    }

    public ViewGroup getParentScrollView() {
        return parentScrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On down and move the parent may not take the gesture. On any other action it may again.
        if (parentScrollView != null) {
            int action = ev.getActionMasked();
            boolean holding = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
            parentScrollView.requestDisallowInterceptTouchEvent(holding);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (parentScrollView != null) {
            int action = ev.getActionMasked();
            // The parent gets the gesture back when it ends here too. Once the list handles the
            // touch itself, onInterceptTouchEvent may not see the up or cancel.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                parentScrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(ev);
    }
}
