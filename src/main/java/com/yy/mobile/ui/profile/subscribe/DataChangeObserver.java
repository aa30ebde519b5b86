package com.yy.mobile.ui.profile.subscribe;

import android.database.DataSetObserver;

/**
 * The own list changed: the title bar's delete button is shown only while there are rows.
 */
class DataChangeObserver extends DataSetObserver {
    private final SubscribeFragment fragment;

    DataChangeObserver(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        fragment.updateEditButtons();
    }

    @Override
    public void onInvalidated() {
        fragment.updateEditButtons();
    }
}
