package com.yy.mobile.ui.pay;

import android.view.View;

/**
 * "Recharge": places the order with the chosen way and amount (large custom amounts ask first).
 */
class ConfirmRechargeClickListener implements View.OnClickListener {
    private final RechargeActivity activity;

    ConfirmRechargeClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes true here. The Alipay notice's "continue" passes false.
        RechargeActivity.access$4400(activity, true);
    }
}
