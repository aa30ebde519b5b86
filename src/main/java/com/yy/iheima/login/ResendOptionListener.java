package com.yy.iheima.login;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.yymeet.R;

/**
 * The resend choices of the SMS pin screen: another SMS, or the code read out by a phone call;
 * cancel only closes the choices.
 */
class ResendOptionListener implements View.OnClickListener {
    final LoginBySmsActivity activity;
    final TextView smsOption;
    final TextView callOption;
    final AlertDialog dialog;

    ResendOptionListener(LoginBySmsActivity activity, TextView smsOption, TextView callOption, AlertDialog dialog) {
        this.activity = activity;
        this.smsOption = smsOption;
        this.callOption = callOption;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == smsOption) {
            // The sent-text is set again before the request so it names the number once more.
            activity.pinSentText.setText(activity.getString(R.string.has_send_pin, activity.displayPhone));
            activity.requestPinCode();
        } else if (v == callOption) {
            // Only the call path sets the countdown to 60 and refreshes the button here.
            activity.countdown = 60;
            activity.updateResendButton();
            Toast.makeText(activity, activity.getString(R.string.phone_is_calling, activity.displayPhone),
                    Toast.LENGTH_LONG).show();
            activity.requestPinCall();
        }
        // The choices close on any click, cancel included.
        dialog.dismiss();
    }
}
