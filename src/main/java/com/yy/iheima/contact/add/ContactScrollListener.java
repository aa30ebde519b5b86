package com.yy.iheima.contact.add;

import android.widget.AbsListView;

/** Photos of the add-from-contacts list are loaded only while the list rests. */
class ContactScrollListener implements AbsListView.OnScrollListener {
    final AddFromContactActivity activity;

    ContactScrollListener(AddFromContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state redraws the rows. Their photos then load once the list stops, not
        // for every row flung past.
        if (scrollState == SCROLL_STATE_IDLE) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
