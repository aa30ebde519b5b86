package com.yy.iheima.login;

/**
 * One second of the resend countdown of the pin screen: lowers the count and redraws the resend
 * button, which posts the next tick while time is left.
 */
class CountdownTask implements Runnable {
    final LoginBySmsActivity activity;

    CountdownTask(LoginBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each run takes exactly one off the count, so the task must be pending only once per
        // second.
        activity.countdown--;
        activity.updateResendButton();
    }
}
