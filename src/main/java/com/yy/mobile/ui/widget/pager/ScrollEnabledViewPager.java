package com.yy.mobile.ui.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off (the pages then change only from code or the tabs).
 */
public class ScrollEnabledViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public ScrollEnabledViewPager(Context context) {
        super(context);
    }

    public ScrollEnabledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While paging is off, super is never asked, so the pager never takes a gesture from its
        // pages or starts a drag.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while off leaves the touch unhandled, so it goes back to the parent;
        // setCurrentItem still changes pages.
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
