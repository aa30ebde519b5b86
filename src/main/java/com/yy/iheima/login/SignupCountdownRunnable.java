package com.yy.iheima.login;

import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * Counts down once per second on the resend button, then enables it.
 */
class SignupCountdownRunnable implements Runnable {
    final SignupSmsVerifyUserInfoActivity activity;

    SignupCountdownRunnable(SignupSmsVerifyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The count is lowered before it is shown, so a run starting from 60 first shows 59.
        this.activity.mResendCountdown--;
        String msg = String.format(this.activity.getString(R.string.pin_code_resend), Long.valueOf(this.activity.mResendCountdown));
        TextView resendButton = this.activity.mResendButton;
        resendButton.setText(msg);
        // At 0 the count text is replaced by the resend text, and no further tick is posted.
        if (this.activity.mResendCountdown > 0L) {
            // Reposts itself every second until the count reaches 0.
            this.activity.uiHandler.postDelayed(this.activity.mTickRunnable, 1000L);
        } else {
            resendButton.setEnabled(true);
            msg = this.activity.getString(R.string.verify_resend);
            resendButton.setText(msg);
            // Resets to 60 so the next countdown starts fresh.
            this.activity.mResendCountdown = 60L;
        }
    }
}
