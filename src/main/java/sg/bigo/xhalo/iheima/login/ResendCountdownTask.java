/*
 * Each run decrements the activity's shared counter, shows it, and re-posts the activity's task
 * after one second while the counter stays above zero.
 */
package sg.bigo.xhalo.iheima.login;

import sg.bigo.xhalo.R;

/**
 * Counts down the seconds shown on the resend label.
 */
class ResendCountdownTask implements Runnable {
    final VerifyDeviceActivity activity;

    ResendCountdownTask(VerifyDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownSeconds--;
        String show = activity.getString(R.string.xhalo_pin_code_resend, activity.countdownSeconds);
        activity.resendLabel.setText(show);
        if (activity.countdownSeconds > 0) {
            activity.handler.postDelayed(activity.countdownTask, 1000);
        } else {
            // At zero the task stops re-posting and calls the activity's pin-state reset.
            activity.resetPinState();
        }
    }
}
