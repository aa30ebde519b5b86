package com.yy.iheima.vip;

import android.view.View;

/**
 * Back in the top bar of the pay screen: asks before leaving, since a payment may be under way.
 */
class PayTopbarListener implements View.OnClickListener {
    final VIPPayActivity activity;

    PayTopbarListener(VIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does not leave by itself. Leaving is up to the confirmation.
        activity.showExitConfirm();
    }
}
