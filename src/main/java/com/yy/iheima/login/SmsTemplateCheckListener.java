/*
 * Decides whether a pin code read from an SMS may be auto-filled. Messages sent before
 * mLastSmsTime are rejected; the rest go to autoFillPin with the expected template.
 */
package com.yy.iheima.login;

class SmsTemplateCheckListener implements SmsWatcher.SmsCodeListener {
    final SignupSmsVerifyUserInfoActivity activity;

    SmsTemplateCheckListener(SignupSmsVerifyUserInfoActivity signupSmsVerifyUserInfoActivity) {
        this.activity = signupSmsVerifyUserInfoActivity;
    }

    @Override
    public boolean verifyPinCode(String template, long sendTime, String pinCode) {
        // Only strictly older messages are rejected; a send time equal to mLastSmsTime passes.
        if (this.activity.mLastSmsTime > sendTime) {
            return false;
        }
        return this.activity.autoFillPin(template, this.activity.mSmsTemplate, pinCode);
    }
}
