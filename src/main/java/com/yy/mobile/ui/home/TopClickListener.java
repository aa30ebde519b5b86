package com.yy.mobile.ui.home;

import android.view.View;

/**
 * The panel's top bar (the live count): folds the panel.
 */
class TopClickListener implements View.OnClickListener {
    /**
     * A tap on the bar shows or folds the panel, whichever it is not.
     */
    private final SubscriptionFragment fragment;

    TopClickListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggle();
    }
}
