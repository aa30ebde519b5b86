package com.yy.mobile.ui.gift;

import android.database.DataSetObserver;

/**
 * The gift pages changed: once there is a page the loading view goes.
 */
class GiftDataSetObserver extends DataSetObserver {
    private final GiftListFragment fragment;

    GiftDataSetObserver(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        // Runs on any change notice from the adapter, whatever the page count.
        fragment.hideLoading();
    }
}
