/*
 * Handles the two choices in the pin delivery dialog by comparing the clicked view by identity
 * with the SMS and call buttons. The SMS choice updates the hint, starts the pin reporter, re-arms
 * the SMS reader and requests a pin by SMS. The call choice starts a 60-second countdown and
 * requests a call. Any click dismisses the dialog.
 */
package com.yy.iheima.login;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.yymeet.R;

class PinOptionClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final ForgetPasswordActivity activity;
    final TextView smsButton;
    final TextView callButton;

    PinOptionClickListener(ForgetPasswordActivity activity, TextView smsButton, TextView callButton, AlertDialog dialog) {
        this.activity = activity;
        this.smsButton = smsButton;
        this.callButton = callButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == smsButton) {
            // when user choose receive pin code by sms
            activity.pinHintText.setText(activity.getString(R.string.has_send_pin, activity.displayPhone));
            activity.pinReporter.start();
            // Resetting the handled flag lets the reader act on a new incoming message.
            activity.pinReader.setHandled(false);
            activity.requestPinBySms();
        } else if (v == callButton) {
            // when user choose receive pin code by call
            activity.countdownSeconds = 60L;
            activity.startCountdown();
            activity.pinHintText.setText(activity.getString(R.string.phone_is_calling, activity.displayPhone));
            try {
                activity.requestPinByCall();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }
}
