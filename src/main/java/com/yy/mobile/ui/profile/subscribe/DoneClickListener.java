package com.yy.mobile.ui.profile.subscribe;

import android.view.View;

/**
 * The title bar's done button: leaves edit mode.
 */
class DoneClickListener implements View.OnClickListener {
    private final SubscribeFragment fragment;

    DoneClickListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.adapter.setEditMode(false);
    }
}
