package com.yy.iheima.login;

class SmsTemplateCheckListener implements SmsCodeListener {
    final SignupSmsVerifyUserInfoActivity activity;

    SmsTemplateCheckListener(SignupSmsVerifyUserInfoActivity signupSmsVerifyUserInfoActivity) {
        this.activity = signupSmsVerifyUserInfoActivity;
    }

    @Override
    public boolean isTemplateValid(String template, long sendTime, String pinCode) {
        // SMS sent before the latest pin request is stale and rejected before the template is
        // compared.
        if (this.activity.pinRequestTime > sendTime) {
            return false;
        }
        return SignupSmsVerifyUserInfoActivity.checkSmsTemplate(this.activity, template, this.activity.smsTemplate, pinCode);
    }
}
