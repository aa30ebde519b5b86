/*
 * A ViewPager that shares drags with a scrolling parent. It asks the parent not to intercept at
 * each down event, then hands the gesture back as soon as a scroll turns out more vertical than
 * horizontal.
 */
package com.duowan.mobile.gamecenter.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * <p>处理与父容器(ListView)的滑动冲突</p>
 */
public class ListViewPager extends ViewPager {
    private GestureDetector gestureDetector;

    public ListViewPager(Context context) {
        super(context);
        initGestureDetector();
    }

    public ListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A down event asks the parent list not to intercept; a vertical scroll hands the gesture
        // back to it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The non-short-circuit & feeds every event to the gesture detector, so it tracks the
        // whole gesture even when the pager declines; the pager intercepts only when its own check
        // and the detector's horizontal result both hold.
        return super.onInterceptTouchEvent(ev) & gestureDetector.onTouchEvent(ev);
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(new ScrollGestureListener());
    }

    private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The distances are the movement since the previous scroll callback; e.g. 3 px across
            // and 8 px down, or equal amounts, count as vertical, which releases the parent and
            // returns false.
            boolean horizontal = Math.abs(distanceY) < Math.abs(distanceX);
            if (!horizontal) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            return horizontal;
        }
    }

}
