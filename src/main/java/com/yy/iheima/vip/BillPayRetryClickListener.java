/*
 * Any click on the view this listener is attached to retries the bill payment, passing true as
 * retryPay's flag.
 */
package com.yy.iheima.vip;

import android.view.View;

class BillPayRetryClickListener implements View.OnClickListener {

    final C99BillPayActivity activity;

    BillPayRetryClickListener(C99BillPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        C99BillPayActivity.retryPay(activity, true);
    }

}
