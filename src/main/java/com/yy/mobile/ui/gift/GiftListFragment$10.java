package com.yy.mobile.ui.gift;

import android.support.v4.view.ViewPager;

import com.duowan.mobile.R;

/**
 * A standalone page listener equivalent to the anonymous one in initViews.
 */
class GiftListFragment$10 extends ViewPager.SimpleOnPageChangeListener {
    final GiftListFragment fragment;

    GiftListFragment$10(GiftListFragment var1) {
        super();
        this.fragment = var1;
    }

    @Override
    public void onPageSelected(int var1) {
        // Only the indicator at the selected position gets the current image. Positions beyond the
        // indicator list are ignored.
        for(int var2 = 0; var2 < fragment.indicatorViews.size(); ++var2) {
            if(var2 == var1) {
                fragment.indicatorViews.get(var2).setImageResource(R.drawable.ic_gift_page_indicator_current);
            } else {
                fragment.indicatorViews.get(var2).setImageResource(R.drawable.ic_gift_page_indicator);
            }
        }

    }
}
