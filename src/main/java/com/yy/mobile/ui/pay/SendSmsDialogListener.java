package com.yy.mobile.ui.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The SMS-pay instructions: "send" opens the messaging app with the number and text to send.
 */
class SendSmsDialogListener implements DialogManager.OkCancelDialogListener {
    private final RechargeActivity activity;
    private final String smsUrl;
    private final String smsBody;

    SendSmsDialogListener(RechargeActivity activity, String smsUrl, String smsBody) {
        this.activity = activity;
        this.smsUrl = smsUrl;
        this.smsBody = smsBody;
    }

    @Override
    public void onOk() {
        // SENDTO with the sms address offers only messaging apps. The text goes in "sms_body".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsUrl));
        intent.putExtra("sms_body", smsBody);
        try {
            activity.startActivity(intent);
            // Raised only when a messaging app actually opened.
            activity.shouldQueryBalance = true;
        } catch (ActivityNotFoundException e) {
            // Without a messaging app, the text is shown so the user can send it by hand.
            activity.toast(smsBody);
        }
    }

    @Override
    public void onCancel() {
        // Cancelling only closes the dialog.
        activity.getDialogManager().dismissDialog();
    }
}
