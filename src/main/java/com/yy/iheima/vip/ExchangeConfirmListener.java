package com.yy.iheima.vip;

import android.view.View;

import com.yy.yymeet.R;

/**
 * The confirmation of exchanging the donated call time for a VIP trial: OK starts the exchange.
 */
class ExchangeConfirmListener implements View.OnClickListener {
    final VIPTrialExchangeFeeActivity activity;

    ExchangeConfirmListener(VIPTrialExchangeFeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the OK button starts the exchange. A click on any other view starts nothing.
        if (v.getId() == R.id.btn_positive) {
            activity.performExchangeFee();
        }
    }
}
