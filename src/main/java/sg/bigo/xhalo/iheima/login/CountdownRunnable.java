package sg.bigo.xhalo.iheima.login;

/** One second of the resend countdown of the password reset. */
final class CountdownRunnable implements Runnable {
    final ForgetPasswordActivity activity;

    CountdownRunnable(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The count drops before the button updates, so it shows the seconds still left.
        activity.countdownSeconds--;
        activity.updateResendButton();
    }
}
