/*
 * Handles the choice between an SMS pin and a voice call pin in a dialog of
 * CreditVerifyDeviceActivity. The SMS option updates the hint, records the request for stats,
 * resets the pin input helper's handled flag and requests an SMS. The call option starts a
 * 60-second countdown, shows a calling hint and requests a voice pin. The dialog closes after any
 * click.
 */
package com.yy.iheima.login;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.yymeet.R;

class VerifyCodeDialogClickListener implements View.OnClickListener {
    final CreditVerifyDeviceActivity activity;
    final TextView smsOption;
    final TextView callOption;
    final AlertDialog dialog;

    VerifyCodeDialogClickListener(CreditVerifyDeviceActivity creditVerifyDeviceActivity, TextView textView, TextView textView2, AlertDialog alertDialog) {
        this.activity = creditVerifyDeviceActivity;
        this.smsOption = textView;
        this.callOption = textView2;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // Options are matched by view identity, so a click from any other view only dismisses the
        // dialog.
        if (v == this.smsOption) {
            this.activity.pinHintView.setText(this.activity.getString(R.string.has_send_pin, new Object[]{this.activity.phoneDisplay}));
            this.activity.smsStatReporter.onPinRequested();
            this.activity.pinInputHelper.setHandled(false);
            this.activity.requestSmsPin();
        } else if (v == this.callOption) {
            // Set before startCountdown so it begins at 60; the SMS branch starts no countdown
            // here.
            this.activity.countdownSeconds = 60;
            this.activity.startCountdown();
            this.activity.pinHintView.setText(this.activity.getString(R.string.phone_is_calling, new Object[]{this.activity.phoneDisplay}));
            try {
                this.activity.requestVoicePin();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        this.dialog.dismiss();
    }
}
