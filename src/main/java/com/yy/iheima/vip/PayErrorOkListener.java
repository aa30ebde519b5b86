package com.yy.iheima.vip;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonAlertDialog;

/**
 * OK of the payment error dialog: the user stays on the pay screen to try again.
 */
class PayErrorOkListener implements View.OnClickListener {
    final VIPPayActivity activity;
    final CommonAlertDialog dialog;

    PayErrorOkListener(VIPPayActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog closes. The pay screen stays open so the user can try again.
        dialog.dismiss();
    }
}
