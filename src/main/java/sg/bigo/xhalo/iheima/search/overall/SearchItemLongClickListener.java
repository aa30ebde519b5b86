/*
 * Forwards a long press on a group search row to the adapter's item listener, with the row view
 * and its GroupSearchItem.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

class SearchItemLongClickListener implements View.OnLongClickListener {
    
    final GroupSearchAdapter adapter;
    final SearchItemDataView itemView;
    final GroupSearchItem item;
    
    SearchItemLongClickListener(GroupSearchAdapter adapter, SearchItemDataView itemView, GroupSearchItem item) {
        super();
        this.adapter = adapter;
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.itemListener != null) {
            return adapter.itemListener.onItemLongClick(itemView, item);
        }
        // With no listener the press is not consumed, so the view's other handling goes on.
        return false;
    }
}
