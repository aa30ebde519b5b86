package com.yy.mobile.ui.home;

import android.view.View;

/**
 * The home page's "tap to load" (error and empty pages): loads the first page again when the
 * network is up.
 */
class LoadClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    LoadClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no network nothing is asked. true here is opposed to the pull-down's false, which
        // keeps the rows shown.
        if (fragment.checkNetToast()) {
            fragment.loadFirstPage(true, fragment.getView());
        }
    }
}
