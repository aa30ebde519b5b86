package com.yy.mobile.ui.pay;

import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The typed custom amount: a valid whole amount becomes the custom choice.
 */
class CustomAmountInputListener implements DialogManager.InputDialogListener {
    private final RechargeActivity activity;
    private final PayWayItem way;

    CustomAmountInputListener(RechargeActivity activity, PayWayItem way) {
        this.activity = activity;
        this.way = way;
    }

    @Override
    public void onConfirm(String input) {
        // Only a positive result is used. Anything else leaves the choice as it was.
        int amount = RechargeActivity.access$3700(activity, input);
        // The amount is ignored if the way to pay changed while the dialog was open.
        if (amount > 0 && activity.payWayAdapter.getSelectedItem() == way) {
            RechargeActivity.access$4200(activity, amount);
        }
    }

    @Override
    public void onCancel() {
        activity.getDialogManager().dismissDialog();
    }
}
