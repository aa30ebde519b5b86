/*
 * Passes an avatar click on a search data row to the adapter's item listener as onItemTouch. It
 * hands over the stored row view, not the view that received the click, together with the row's
 * item. The click is ignored when no listener is set.
 */
package com.yy.iheima.search.overall;

import android.view.View;

class SearchAvatarClickListener implements View.OnClickListener {
    final SearchResultAdapter adapter;
    final BaseSearchItem item;
    final SearchItemDataView view;
    
    SearchAvatarClickListener(SearchResultAdapter adapter, SearchItemDataView view, BaseSearchItem item) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemTouch(view, item);
        }
    }
}
