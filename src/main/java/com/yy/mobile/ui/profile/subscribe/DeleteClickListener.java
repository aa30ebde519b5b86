package com.yy.mobile.ui.profile.subscribe;

import android.view.View;

/**
 * The title bar's delete button: shows the unsubscribe button on each row.
 */
class DeleteClickListener implements View.OnClickListener {
    private final SubscribeFragment fragment;

    DeleteClickListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.adapter.setEditMode(true);
    }
}
