package sg.bigo.xhalo.iheima.login;

/** One second of the resend countdown of the sign-up. */
final class EducationLevelPickListener implements Runnable {
    final SignupSmsVerifyUserInfoActivity activity;

    EducationLevelPickListener(SignupSmsVerifyUserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes off one second per run and does not reschedule itself.
     */
    @Override
    public void run() {
        activity.countdownSeconds--;
        activity.updateResendButton();
    }
}
