/*
 * Handles the dial dialog's confirm button by converting the held number to dialable form and
 * opening an SMS to it with an empty body. It then dismisses the dialog and finishes the host
 * activity.
 */
package com.yy.iheima.calllog;

import android.app.Activity;

import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.DialNumberDialog;

class BlankNumberConfirmListener implements DialNumberDialog.OnConfirmListener {
    final DeepLinkDialDialogActivity deepLinkActivity;
    final Activity activity;
    final String phoneNumber;
    final DialNumberDialog dialog;

    BlankNumberConfirmListener(DeepLinkDialDialogActivity deepLinkActivity, Activity activity, String phoneNumber, DialNumberDialog dialog) {
        this.deepLinkActivity = deepLinkActivity;
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // The SMS goes to the converted validNumber, not to the raw phoneNumber as given.
        String validNumber = PhoneNumUtil.toDialNumber(activity, phoneNumber);
        CallUtil.sendSms(activity, validNumber, "");
        dialog.dismiss();
        activity.finish();
    }
}
