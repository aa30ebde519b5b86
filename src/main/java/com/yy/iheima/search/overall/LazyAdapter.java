package com.yy.iheima.search.overall;

import android.view.View;

/** A result row of the overall search was tapped: the screen opens what it stands for. */
class LazyAdapter implements View.OnClickListener {
    final SearchResultAdapter adapter;
    final SearchItemDataView view;
    final BaseSearchItem item;

    LazyAdapter(SearchResultAdapter adapter, SearchItemDataView view, BaseSearchItem item) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored. The listener gets the row view, not the view
        // that was clicked.
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(view, item);
        }
    }
}
