package com.yy.iheima.widget.viewpager;

import android.support.v4.view.ViewPager;

/**
 * A view showing which page of a {@link ViewPager} is on screen. It listens to the pager itself;
 * page events go on to the listener given with {@link #setOnPageChangeListener}.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /** Follows the given pager. */
    void setViewPager(ViewPager pager);

    /** Follows the given pager, which is (or is about to be) on the given page. */
    void bind(ViewPager pager, int initialPosition);

    /** Moves the pager (and the indicator) to the page. */
    void setCurrentItem(int item);

    /** Receives the pager's page events after the indicator. */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /** The pager's page count changed. */
    void notifyDataSetChanged();
}
