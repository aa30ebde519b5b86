package com.yy.mobile.ui.widget.pager;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager of PagerFragments that tells its pages when they are shown and hidden, and when the
 * pager rests on one. The page change listener set on it still hears every change.
 */
public class SelectedViewPager extends ViewPager {
    private OnPageChangeListener outerListener;
    private int selectedPosition = -1;

    public SelectedViewPager(Context context) {
        this(context, null);
    }

    public SelectedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installed through super because the override below only stores the caller's listener, so
        // no caller can replace this one.
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (outerListener != null) {
                    outerListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are told first, so the outer listener already sees them selected or
                // unselected.
                select(position);
                if (outerListener != null) {
                    outerListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Fires each time the pager comes to rest, even on the same page, unlike select,
                // which ignores repeats.
                if (state == SCROLL_STATE_IDLE) {
                    PagerFragment page = pageAt(getCurrentItem());
                    if (page != null) {
                        page.onPageScrollComplete(getCurrentItem());
                    }
                }
                if (outerListener != null) {
                    outerListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Not passed to super, so the internal listener stays installed. Only one outer listener
        // is kept, and null clears it.
        this.outerListener = listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Reset so the first select for the new adapter always reaches a page, even at the same
        // position.
        selectedPosition = -1;
        if (adapter != null && adapter.getCount() > 0) {
            // The first page gets its onSelected here, after this call returns, because the pager
            // reports no selection for it.
            post(new Runnable() {
                @Override
                public void run() {
                    select(getCurrentItem());
                }
            });
        }
    }

    /** The page at position as its adapter holds it, or null when it is no PagerFragment. */
    PagerFragment pageAt(int position) {
        PagerAdapter adapter = getAdapter();
        // Only fragment adapters are used, because their instantiateItem gives the fragment for a
        // position: the one already added, or a new one.
        if (adapter == null || position < 0 || position >= adapter.getCount()
                || !(adapter instanceof FragmentPagerAdapter || adapter instanceof FragmentStatePagerAdapter)) {
            return null;
        }
        // The bracket lets finishUpdate commit any fragment transaction that instantiateItem
        // opened.
        adapter.startUpdate(this);
        Object item = adapter.instantiateItem(this, position);
        adapter.finishUpdate(this);
        return item instanceof PagerFragment ? (PagerFragment) item : null;
    }

    private void select(int position) {
        // A repeated selection of the same position is ignored, so each change gives one
        // onUnSelected and one onSelected.
        if (position == selectedPosition) {
            return;
        }
        // On the first select, selectedPosition is -1, pageAt gives null, and no page is told it
        // was unselected.
        PagerFragment old = pageAt(selectedPosition);
        if (old != null) {
            old.onUnSelected(selectedPosition);
        }
        selectedPosition = position;
        PagerFragment page = pageAt(position);
        if (page != null) {
            page.onSelected(position);
        }
    }
}
