/*
 * Runs one tick of the resend countdown. It decrements the activity's seconds, shows them on the
 * button, and reposts itself through the activity's handler once a second until it reaches zero.
 * At zero the button is enabled with its resend label, and the counter resets to 60.
 */
package com.yy.iheima.login;

import com.yy.yymeet.R;

class ResendCountdownTask implements Runnable {
    final ForgetPasswordActivity activity;
    ResendCountdownTask(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The decrement comes first, so starting from 60 the button first shows 59.
        --activity.countdownSeconds;
        String text = String.format(activity.getString(R.string.pin_code_resend), activity.countdownSeconds);
        activity.resendButton.setText(text);
        if (activity.countdownSeconds > 0) {
            activity.handler.postDelayed(activity.countdownTask, 1000);
        } else {
            activity.resendButton.setEnabled(true);
            activity.resendButton.setText(activity.getString(R.string.verify_resend));
            activity.countdownSeconds = 60;
        }
    }
}
