package sg.bigo.xhalo.iheima.login;

/** Takes the password reset's code from an SMS that came after the request and fits its template. */
final class PinSmsMatcher implements SmsInboxWatcher.SmsMatcher {
    final ForgetPasswordActivity activity;

    PinSmsMatcher(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(final String text, long when) {
        // Only messages stamped no more than 10000 ms before the last send count: sent at 50000,
        // one stamped 39999 is skipped.
        if (activity.lastSendTime - 10000L > when) {
            return false;
        }
        final String template = activity.smsTemplate;
        if (sg.bigo.xhalo.util.TextViewHelper.extractPinCode(text, template) == null) {
            return false;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.matchSmsCode(text, template);
            }
        });
        return true;
    }
}
