/*
 * Decides whether an incoming SMS carries the pin. It rejects messages received before the
 * activity's expiry time and otherwise uses the activity's template match against the stored pin
 * template.
 */
package sg.bigo.xhalo.iheima.login;

class CreditPinCodeValidator implements SmsInboxWatcher.SmsMatcher {
    final CreditVerifyDeviceActivity activity;

    CreditPinCodeValidator(CreditVerifyDeviceActivity activity) {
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
