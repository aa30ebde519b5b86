/*
 * Forwards a long press on a call-log search row to the adapter's item action listener and returns
 * its answer.
 */
package com.yy.iheima.search.overall;

import android.view.View;

class CallLogItemLongClickListener implements View.OnLongClickListener {

    final CallLogSearchAdapter adapter;
    final SearchResultItem item;

    CallLogItemLongClickListener(CallLogSearchAdapter adapter, SearchResultItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        // Without a listener this returns false, so the press is not consumed and default
        // long-press handling goes on.
        return adapter.itemActionListener != null ? adapter.itemActionListener.onItemLongClick(view, item): false;
    }
}
