package com.yy.mobile.ui.channel.noble;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager inside the channel's own paging panels: while the user drags its pages the panels
 * around it do not scroll along.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        keepParentsStill(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        keepParentsStill(ev);
        return super.onTouchEvent(ev);
    }

    private void keepParentsStill(MotionEvent ev) {
        if (getParent() == null) {
            return;
        }
        // The mask strips the pointer index, so a second finger's down or up counts as a move, and
        // only the whole gesture's UP or CANCEL releases the parents.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Runs in both intercept and touch, so the parents are held whichever of them sees the
        // event first.
        getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_CANCEL);
    }
}
