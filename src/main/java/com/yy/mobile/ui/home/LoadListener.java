package com.yy.mobile.ui.home;

import android.view.View;

/**
 * The panel's "tap to reload": asks the shows again.
 */
class LoadListener implements View.OnClickListener {
    private final SubscriptionFragment fragment;

    LoadListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only with network up; the loading view goes up before initData asks again.
        if (fragment.checkNetToast()) {
            fragment.showLoading();
            fragment.initData();
        }
    }
}
