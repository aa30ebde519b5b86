package sg.bigo.xhalo.iheima.login;

/** One second of the resend countdown of the sign-up. */
final class RoomSectionHelper implements Runnable {
    final RegisterActivity activity;

    RoomSectionHelper(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This does not repost itself; each tick must be scheduled by whoever runs it.
        activity.countdown--;
        activity.updateResendText();
    }
}
