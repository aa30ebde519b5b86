package com.yy.mobile.ui.home;

import android.view.View;

/**
 * The panel's close button.
 */
class CloseClickListener implements View.OnClickListener {
    private final SubscriptionFragment fragment;

    CloseClickListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only hides the panel; no data is reset.
        fragment.hideView();
    }
}
