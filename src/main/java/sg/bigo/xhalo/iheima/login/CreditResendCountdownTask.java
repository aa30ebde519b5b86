/*
 * Each run decrements the activity's shared counter, shows it through the format string, and
 * re-posts the activity's task after 1000 ms while the counter stays above zero.
 */
package sg.bigo.xhalo.iheima.login;

import sg.bigo.xhalo.R;

/**
 * Counts down the seconds shown on the resend button.
 */
class CreditResendCountdownTask implements Runnable {
    final CreditVerifyDeviceActivity activity;

    CreditResendCountdownTask(final CreditVerifyDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownSeconds--;
        final String show = String
                .format(activity.getString(R.string.xhalo_pin_code_resend),
                        activity.countdownSeconds);
        activity.resendLabel.setText(show);
        // Example: starting from 60, the run that brings the counter to 0 does not re-post.
        // Instead it re-enables the label, shows the resend text and resets the counter to 60 for
        // the next round.
        if (activity.countdownSeconds > 0) {
            activity.handler.postDelayed(
                    activity.countdownTask, 1000);
        } else {
            activity.resendLabel.setEnabled(true);
            activity.resendLabel
                    .setText(activity.getString(R.string.xhalo_verify_resend));
            activity.countdownSeconds = 60;
        }
    }
}
