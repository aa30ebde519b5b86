package com.yy.mobile.ui.home;

import android.view.View;

/**
 * A tap on the dimmed background closes what lies over it: the menu grid of the living screen,
 * or the subscription panel.
 */
class TouchBgClickListener implements View.OnClickListener {
    /**
     * Exactly one of the two fields is set, chosen by the constructor used.
     */
    private final LivingFragment living;
    private final SubscriptionFragment subscription;

    TouchBgClickListener(LivingFragment fragment) {
        this.living = fragment;
        this.subscription = null;
    }

    TouchBgClickListener(SubscriptionFragment fragment) {
        this.living = null;
        this.subscription = fragment;
    }

    @Override
    public void onClick(View v) {
        // The living screen takes precedence; only when it is null does the panel close.
        if (living != null) {
            living.toggerStatus();
        } else if (subscription != null) {
            subscription.hideView();
        }
    }
}
