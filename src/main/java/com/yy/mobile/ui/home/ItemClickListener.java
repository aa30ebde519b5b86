package com.yy.mobile.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.garvato.core.live.gson.SubscriptionInfo;

/**
 * A row of the panel tapped: its show is entered, or, for the last row, more are shown.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final SubscriptionFragment fragment;

    ItemClickListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Asked of the parent rather than the adapter, so any header rows are counted in position.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof SubscriptionInfo) {
            fragment.adapterListener.onEnterLive((SubscriptionInfo) item);
        } else if (fragment.adapter != null && fragment.adapter.hasMore()) {
            fragment.adapterListener.onLoadMore();
        }
    }
}
