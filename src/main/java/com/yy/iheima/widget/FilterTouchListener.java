package com.yy.iheima.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Touches on the welfare list of a {@link RecruitFilter}: while a finger is down the list keeps the
 * gesture, so scrolling it does not scroll or close the page behind the floating layer.
 */
public class FilterTouchListener implements View.OnTouchListener {
    private final RecruitFilter filter;

    public FilterTouchListener(RecruitFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        // A list without a parent falls back to the filter view itself.
        if (parent == null) {
            parent = filter;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // On Android this request travels up through every ancestor, not only the direct
                // parent.
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released on up or cancel so that later gestures reach the ancestors again.
                parent.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Returning false lets the list still handle the touch itself.
        return false;
    }
}
