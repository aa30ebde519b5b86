/*
 * Passes a long press on an overall search row to the adapter's itemListener and returns that
 * listener's result. It returns false when no listener is set, so the press counts as not handled.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

class OverallItemLongClickListener implements View.OnLongClickListener {

    final OverallSearchAdapter adapter;
    final SearchItemDataView view;
    final SearchItemData item;

    OverallItemLongClickListener(OverallSearchAdapter adapter, SearchItemDataView view, SearchItemData item) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        // Passes the captured SearchItemDataView rather than the View given to onLongClick.
        return adapter.itemListener != null ? adapter.itemListener.onItemLongClick(view, item) : false;
    }

}
