/*
 * Click handler shared by the resend and call buttons of a pin dialog. It compares the clicked
 * view with each button to choose the action and dismisses the dialog afterwards.
 */
package com.yy.iheima.login;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.yymeet.R;

class ResendPinClickListener implements View.OnClickListener {
    final TextView resendButton;
    final TextView callButton;
    final AlertDialog dialog;
    final SignupSmsVerifyUserInfoActivity activity;

    ResendPinClickListener(SignupSmsVerifyUserInfoActivity activity, TextView resendButton, TextView callButton, AlertDialog dialog) {
        this.activity = activity;
        this.resendButton = resendButton;
        this.callButton = callButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == this.resendButton) {
            // Restarts the phone bind manager and resets the SMS watcher's handled flag so that a
            // new SMS is processed, then shows a toast and starts verification.
            this.activity.mPhoneBindManager.start();
            this.activity.mSmsWatcher.setHandled(false);
            Toast.makeText(this.activity, this.activity.getString(R.string.has_send_pin, new Object[]{this.activity.mPhoneDisplay}), Toast.LENGTH_LONG).show();
            this.activity.startVerification();
        } else if (v == this.callButton) {
            // The call path resets the countdown to 60 and refreshes the resend button before
            // requesting the audio pin.
            this.activity.mResendCountdown = 60L;
            this.activity.updateResendButton();
            Toast.makeText(this.activity, this.activity.getString(R.string.phone_is_calling, new Object[]{this.activity.mPhoneDisplay}), Toast.LENGTH_LONG).show();
            this.activity.sendAudioPin();
        }
        // Runs for any view, including one that matches neither button.
        this.dialog.dismiss();
    }
}
