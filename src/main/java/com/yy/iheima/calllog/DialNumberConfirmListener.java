/*
 * Handles the dial dialog's confirm button by converting the held number to dialable form and
 * placing an ordinary phone call to it. It then dismisses the dialog and finishes the host
 * activity.
 */
package com.yy.iheima.calllog;

import android.app.Activity;

import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.DialNumberDialog;

class DialNumberConfirmListener implements DialNumberDialog.OnConfirmListener {
    final DeepLinkDialDialogActivity deepLinkActivity;
    final Activity activity;
    final String phoneNumber;
    final DialNumberDialog dialog;

    DialNumberConfirmListener(DeepLinkDialDialogActivity deepLinkActivity, Activity activity, String phoneNumber, DialNumberDialog dialog) {
        this.deepLinkActivity = deepLinkActivity;
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        String validNumber = PhoneNumUtil.toDialNumber(activity, phoneNumber);
        // The converted validNumber is dialled, not the raw phoneNumber.
        CallUtil.teleCall(activity, validNumber, false);
        dialog.dismiss();
        activity.finish();
    }
}
