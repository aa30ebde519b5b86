/*
 * Accepts an SMS as the pin message only when it arrived at or after the activity's expiry time
 * and its full text matches the activity's pin template.
 */
package sg.bigo.xhalo.iheima.login;

class PinCodeValidator implements SmsInboxWatcher.SmsMatcher {
    final VerifyDeviceActivity activity;

    PinCodeValidator(VerifyDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(String fullText, long receiveTime) {
        // Messages received before expireTime are ignored.
        if (activity.expireTime > receiveTime) {
            return false;
        }
        final String template = activity.pinTemplate;
        return activity.matchesTemplate(fullText, template);
    }
}
