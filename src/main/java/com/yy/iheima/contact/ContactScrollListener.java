/*
 * Keeps the contact adapter informed of list scrolling. A scroll state change passes the state on,
 * refreshes section headers, and hides and fades the index bar. Each scroll computes which adapter
 * positions are on screen and forwards the raw event to the header helper.
 */
package com.yy.iheima.contact;

import android.widget.AbsListView;

class ContactScrollListener implements AbsListView.OnScrollListener {
    final ContactFragment fragment;

    ContactScrollListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        this.fragment.adapter.setScrollState(scrollState);
        this.fragment.adapter.refreshSectionHeaders(absListView);
        if (this.fragment.indexBar != null) {
            // 0 is View.VISIBLE. The bar is dismissed only when shown, but the fade-out is
            // scheduled either way.
            if (this.fragment.indexBar.getVisibility() == 0) {
                this.fragment.indexBar.dismissIndexBar();
            }
            this.fragment.indexBar.scheduleFadeOut();
            this.fragment.indexBar.setAlphabetBarBgFillAfter(false);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int count = this.fragment.adapter.getCount();
        // Items beyond the adapter's count (headers/footers) are excluded from the visible range
        int extra = totalItemCount - count;
        int first = firstVisibleItem;
        int visible = visibleItemCount;
        // For example, take 20 adapter items and 21 rows in total. With first 0 and 8 visible, the
        // extra row is on screen, so visible becomes 7 and the range is 0..6. With first 5, first
        // becomes 4 and the range is 4..11.
        if (extra > 0) {
            if (firstVisibleItem == 0) {
                visible = visibleItemCount - extra;
            } else {
                first = firstVisibleItem - extra;
            }
        }
        int last = first + visible - 1;
        // An empty list gives first 0, visible 0 and last -1, which is clamped to 0.
        if (last < 0) {
            last = 0;
        }
        this.fragment.adapter.setVisibleRange(first, last);
        if (this.fragment.headerHelper != null) {
            // The header helper gets the unadjusted list values, not the adapter range.
            this.fragment.headerHelper.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
