package com.yy.mobile.ui.profile.subscribe;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the floating anchor count once the list's own count header has scrolled away.
 */
class ScrollCallback implements AbsListView.OnScrollListener {
    /** The pull header, the friends header and the count header come before the rows. */
    static final int HEADERS = 3;

    private final SubscribeFragment fragment;

    ScrollCallback(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.floatHeadNumber == null) {
            return;
        }
        boolean show = fragment.adapter.getCount() > 0 && firstVisibleItem >= HEADERS - 1;
        fragment.floatHeadNumber.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
