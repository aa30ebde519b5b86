/*
 * Runs once a second to count the resend delay down on the button label. It reposts
 * activity.countdownRunnable until the count reaches 0, then re-enables the button and resets the
 * count to 60. Starting at 60, the label shows 59 first, and the button is freed on the 60th run.
 */
package sg.bigo.xhalo.iheima.login;

import sg.bigo.xhalo.R;

class ResendCountdown implements Runnable {
    final SignupSmsVerifyUserInfoSecondActivity activity;

    ResendCountdown(SignupSmsVerifyUserInfoSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.countdownSeconds--;
        String title = String.format(this.activity.getString(R.string.xhalo_pin_code_resend), new Object[]{Long.valueOf(this.activity.countdownSeconds)});
        this.activity.resendButton.setText(title);
        // A value above 0 after the decrement schedules the next tick 1000 ms later.
        if (this.activity.countdownSeconds > 0) {
            this.activity.handler.postDelayed(this.activity.countdownRunnable, 1000);
            return;
        }
        activity.resendButton.setEnabled(true);
        this.activity.resendButton.setText(this.activity.getString(R.string.xhalo_verify_resend));
        this.activity.countdownSeconds = 60;
    }
}
