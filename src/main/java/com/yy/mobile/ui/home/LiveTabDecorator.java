package com.yy.mobile.ui.home;

import android.view.View;

import com.yy.mobile.ui.widget.PagerSlidingTabStrip;

/**
 * Each tab of the strip is the pager's own tab view (its title and red point).
 */
class LiveTabDecorator implements PagerSlidingTabStrip.TabDecorator {
    private final LivingFragment fragment;

    LiveTabDecorator(LivingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View decorateTab(int position) {
        // No adapter yet, or a position past its tabs (e.g. position 3 with 3 pages), gives null,
        // so the strip gets no custom view.
        if (fragment.pagerAdapter == null || position >= fragment.pagerAdapter.getCount()) {
            return null;
        }
        return fragment.pagerAdapter.getCustomTabView(position);
    }
}
