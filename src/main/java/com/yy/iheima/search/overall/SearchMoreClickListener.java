/*
 * Passes a click on a "more" row to the adapter's item listener as onItemClick. It hands over the
 * stored more view and the row's item, whose searchType carries the section category. The click is
 * ignored when no listener is set.
 */
package com.yy.iheima.search.overall;

import android.view.View;

class SearchMoreClickListener implements View.OnClickListener {
    final SearchResultAdapter adapter;
    final BaseSearchItem item;
    final SearchItemMoreView view;
    
    SearchMoreClickListener(SearchResultAdapter adapter, SearchItemMoreView view, BaseSearchItem item) {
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
