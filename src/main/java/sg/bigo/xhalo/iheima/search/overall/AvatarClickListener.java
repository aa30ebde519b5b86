/*
 * Relays a tap on a data row's avatar to the owning adapter's item listener as onAvatarClick,
 * passing the row view and item captured at creation; with no listener set the tap is ignored.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final OverallSearchAdapter adapter;
    final SearchItemDataView view;
    final SearchItemData item;

    AvatarClickListener(OverallSearchAdapter adapter, SearchItemDataView view, SearchItemData item) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onAvatarClick(view, item);
        }
    }
}
