package com.yy.mobile.ui.pay;

import android.view.View;

/**
 * The back button of the recharge screen's title bar.
 */
class TitleBackClickListener implements View.OnClickListener {
    private final RechargeActivity activity;

    TitleBackClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the screen without setting a result.
        activity.finish();
    }
}
