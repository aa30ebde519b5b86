package com.yy.mobile.ui.home;

import android.view.View;
import android.widget.ListView;

import com.duowan.mobile.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The "back to top" button: the list of the page shown (found by the page's view id, its
 * position) goes back to its first row, and the button hides.
 */
class OneKeyToTopClickListener implements View.OnClickListener {
    private final LivingFragment fragment;

    OneKeyToTopClickListener(LivingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each page's view id is its position (set in SubPageLiveFragment), so the current item
        // number finds the page shown.
        View page = fragment.viewPager.findViewById(fragment.viewPager.getCurrentItem());
        if (page != null) {
            View list = page.findViewById(R.id.lv_listview);
            if (list instanceof PullToRefreshListView) {
                (((PullToRefreshListView) list).getRefreshableView()).setSelection(0);
            }
        }
        // The button hides even when no list was found.
        fragment.oneKeyToTop.setVisibility(View.GONE);
    }
}
