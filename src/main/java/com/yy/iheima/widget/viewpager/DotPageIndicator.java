package com.yy.iheima.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the indicators drawn as a row of marks, one per page: keeps the pager, the current page
 * and the page count, forwards the page events and redraws on a change.
 */
public abstract class DotPageIndicator extends View implements PageIndicator {
    protected ViewPager viewPager;
    protected int currentPage;
    /** Page count given by the screen; -1 to take the pager adapter's count. */
    protected int pageCount = -1;
    private ViewPager.OnPageChangeListener listener;

    public DotPageIndicator(Context context) {
        super(context);
    }

    public DotPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        bind(pager, pager.getCurrentItem());
    }

    @Override
    public void bind(ViewPager pager, int initialPosition) {
        if (viewPager == pager) {
            setCurrentPage(initialPosition);
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = pager;
        viewPager.setOnPageChangeListener(this);
        setCurrentPage(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        setCurrentPage(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** How many pages there are. */
    protected int getPageCount() {
        if (pageCount >= 0) {
            return pageCount;
        }
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    protected void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentPage(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
