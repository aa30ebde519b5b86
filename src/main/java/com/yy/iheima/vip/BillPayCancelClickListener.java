/*
 * Handles the two buttons of a cancel-confirmation dialog on the bill payment screen. The positive
 * button ends the payment as cancelled, the negative button calls close() on the activity, and
 * clicks from any other view id do nothing.
 */
package com.yy.iheima.vip;

import android.view.View;

import com.yy.yymeet.R;

class BillPayCancelClickListener implements View.OnClickListener {

    final C99BillPayActivity activity;

    BillPayCancelClickListener(C99BillPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_positive:
                // Ends the payment with result -1, status "cancel" and two empty extra strings.
                C99BillPayActivity.finishPayment(activity, -1,
                        "cancel", "", "");
                break;
            case R.id.btn_negative:
                activity.close();
                break;
        }
    }

}
