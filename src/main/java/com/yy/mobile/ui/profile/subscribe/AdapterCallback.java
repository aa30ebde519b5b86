package com.yy.mobile.ui.profile.subscribe;

import android.view.View;

/**
 * Edit mode changed: the title bar shows "done" while editing and "delete" otherwise (when there
 * is a row to delete).
 */
class AdapterCallback implements SubscribeAdapter.Callback {
    private final SubscribeFragment fragment;

    AdapterCallback(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEditModeChanged(boolean editing) {
        fragment.updateEditButtons();
    }
}
