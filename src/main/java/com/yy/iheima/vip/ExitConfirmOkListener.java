package com.yy.iheima.vip;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonAlertDialog;

/**
 * OK of the leave dialog of the pay screen: the screen closes; an order already charged stays
 * stored and is verified later.
 */
class ExitConfirmOkListener implements View.OnClickListener {
    final VIPPayActivity activity;
    final CommonAlertDialog dialog;

    ExitConfirmOkListener(VIPPayActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is not left attached to the closing screen.
        dialog.dismiss();
        activity.finish();
    }
}
