/*
 * Routes a long press on a search row to the adapter's itemListener, passing the bound row view
 * and item rather than the view Android reports.
 */
package com.yy.iheima.search.overall;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    final SearchResultAdapter owner;
    final BaseSearchItem listener;
    final SearchItemDataView view;

    ItemLongClickListener(SearchResultAdapter owner, SearchItemDataView view, BaseSearchItem listener) {
        this.owner = owner;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        // With no listener this yields false, leaving the long press unconsumed.
        return (owner.itemListener != null) ? owner.itemListener.onItemLongClick(view,
                listener) : false;
    }
}
