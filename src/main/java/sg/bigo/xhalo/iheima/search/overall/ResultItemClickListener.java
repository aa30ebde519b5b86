/*
 * Carries the adapter, data row and item so a tap calls the adapter's itemListener.onItemClick
 * with them; the listener is looked up at tap time, and when none is set the tap is dropped.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

/**
 * Handles click events (but not long clicks) of search result elements
 */
class ResultItemClickListener implements View.OnClickListener {
    final OverallSearchAdapter adapter;
    final SearchItemDataView view;
    final SearchItemData item;

    ResultItemClickListener(OverallSearchAdapter adapter, SearchItemDataView view, SearchItemData item) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(view, item);
        }
    }
}
