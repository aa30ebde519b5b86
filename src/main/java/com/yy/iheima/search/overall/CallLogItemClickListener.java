/*
 * Forwards a click on a call-log search row to the adapter's item action listener, passing the
 * clicked view and its result item.
 */
package com.yy.iheima.search.overall;

import android.view.View;

class CallLogItemClickListener implements View.OnClickListener {

    final CallLogSearchAdapter adapter;
    final SearchResultItem item;

    CallLogItemClickListener(CallLogSearchAdapter adapter, SearchResultItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after binding still gets the event. With
        // no listener the click is ignored.
        if (adapter.itemActionListener != null) {
            adapter.itemActionListener.onItemClick(view, item);
        }

    }

}
