package sg.bigo.xhalo.iheima.login;

/** One second of the resend countdown of the phone rebinding. */
final class CallSessionInfo implements Runnable {
    final RebindPhoneBySmsActivity activity;

    CallSessionInfo(RebindPhoneBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The count drops before the text updates, so the text shows the seconds still left.
        activity.countdown--;
        activity.updateResendText();
    }
}
