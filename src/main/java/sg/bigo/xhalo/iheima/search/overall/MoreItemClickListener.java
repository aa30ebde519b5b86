/*
 * Forwards a tap on a section's "more" row to the owning adapter's item listener as onItemClick;
 * the listener is read at tap time, and a null one ignores it.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

class MoreItemClickListener implements View.OnClickListener {
    final OverallSearchAdapter adapter;
    final SearchItemMoreView view;
    final SearchItemData item;

    MoreItemClickListener(OverallSearchAdapter adapter, SearchItemMoreView view, SearchItemData item) {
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
