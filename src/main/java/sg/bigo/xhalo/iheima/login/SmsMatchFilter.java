/*
 * Accepts an SMS only if it is dated at or after the activity's pin request time, and only if
 * isPinCodeSms matches it against the stored template.
 */
package sg.bigo.xhalo.iheima.login;

class SmsMatchFilter implements SmsInboxWatcher.SmsMatcher {
    final SignupSmsVerifyUserInfoSecondActivity activity;

    SmsMatchFilter(SignupSmsVerifyUserInfoSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(String text, long when) {
        if (this.activity.pinRequestTime > when) {
            return false;
        }
        return this.activity.isPinCodeSms(text, this.activity.smsTemplate);
    }
}
