package com.yy.mobile.ui.pay;

import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The pay service's error message was read: the balance is asked again, since an order may have
 * gone through in part.
 */
class MessageDialogListener implements DialogManager.OkDialogListener {
    private final RechargeActivity activity;

    MessageDialogListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        // Runs at once on this thread. It asks nothing once the screen is finishing or the user is
        // signed out.
        new QueryBalanceRunnable(activity).run();
    }
}
