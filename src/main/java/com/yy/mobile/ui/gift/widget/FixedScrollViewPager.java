package com.yy.mobile.ui.gift.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the gift pages. A long press on a gift hands the finger over to the drag layout,
 * which can leave the pager with pointer ids it no longer knows; such touches are dropped instead
 * of failing.
 */
public class FixedScrollViewPager extends ViewPager {

    public FixedScrollViewPager(Context context) {
        super(context);
    }

    public FixedScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
