/*
 * Passes a tap on a group search row to the adapter's itemListener, if one is set.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

class GroupSearchItemClickListener implements View.OnClickListener {

    final GroupSearchAdapter adapter;
    final SearchItemDataView view;
    final GroupSearchItem item;

    GroupSearchItemClickListener(GroupSearchAdapter adapter, SearchItemDataView view, GroupSearchItem item) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            // Passes the SearchItemDataView captured when the listener was made, not the View
            // given to onClick.
            adapter.itemListener.onItemClick(view, item);
        }
    }

}
