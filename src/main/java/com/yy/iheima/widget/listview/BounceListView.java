/*
 * Damps this list's over-scroll. Touch drags past an edge move at 40% of the finger's distance and
 * may reach 200 dp. Non-touch over-scroll, such as after a fling, is limited to 80% of the current
 * offset. Every constructor computes the dp limit from the screen density before any scrolling can
 * happen.
 */
package com.yy.iheima.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ListView;

public class BounceListView extends ListView {
    private Context context;
    /**
     * Touch over-scroll limit in pixels, which is 200 dp scaled by density; for example, density
     * 2.0 gives 400 px.
     */
    private int maxOverScroll;

    public BounceListView(Context context) {
        super(context);
        this.context = context;
        initOverScrollLimit();
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initOverScrollLimit();
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initOverScrollLimit();
    }

    private void initOverScrollLimit() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        maxOverScroll = (int) (200 * metrics.density);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (isTouchEvent == true) {
            // Scaling by 0.4 makes the drag feel resistant: a delta of 10 px becomes 4 px. A delta
            // of 2 px truncates to 0, which is why the raw delta is used instead.
            int deltaYwithAmount = (int) (deltaY * 0.4f);
            if (deltaYwithAmount == 0) {
                deltaYwithAmount = deltaY; // keep small deltas from being damped away to zero
            }

            return super.overScrollBy(
                    deltaX,
                    deltaYwithAmount,
                    scrollX,
                    scrollY,
                    scrollRangeX,
                    scrollRangeY,
                    maxOverScrollX,
                    maxOverScroll,
                    isTouchEvent);
        } else {
            // For non-touch calls the allowed over-scroll is 80% of the current offset in either
            // direction; for example, scrollY -100 gives a limit of 80. Each pass therefore allows
            // less over-scroll than the one before.
            scrollY = (int) (scrollY * 0.8f);
            return super.overScrollBy(
                    deltaX,
                    deltaY,
                    scrollX,
                    scrollY,
                    scrollRangeX,
                    scrollRangeY,
                    maxOverScrollX,
                    Math.abs(scrollY),
                    isTouchEvent);
        }
    }
}
