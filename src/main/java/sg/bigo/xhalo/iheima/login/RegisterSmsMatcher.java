package sg.bigo.xhalo.iheima.login;

import android.text.TextUtils;

import sg.bigo.xhalo.util.TextViewHelper;

/** Takes the sign-up's code from an SMS that came after the request and fits its template. */
final class RegisterSmsMatcher implements SmsInboxWatcher.SmsMatcher {
    final RegisterActivity activity;

    RegisterSmsMatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(final String text, long when) {
        // With the last send at 60000, a message stamped 49999 is skipped; one at 50000 or later
        // is checked.
        if (activity.lastSendTime - 10000L > when) {
            return false;
        }
        // Read once, so the UI step parses with the template the check used.
        final String template = activity.smsTemplate;
        if (TextUtils.isEmpty(TextViewHelper.extractPin(text, template))) {
            return false;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.parseSmsContent(text, template);
            }
        });
        return true;
    }
}
