package com.yy.mobile.ui.pay;

import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The "placing the order" dialog was cancelled: another order may be placed.
 */
class RechargeProgressDialogListener implements DialogManager.ProgressDialogListener {
    private final RechargeActivity activity;

    RechargeProgressDialogListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Clears the flag so the recharge button can place an order again.
        activity.isRecharging = false;
    }
}
