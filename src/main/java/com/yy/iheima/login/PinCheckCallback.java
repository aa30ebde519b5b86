/*
 * Accepts an SMS pin for the forgot-password flow only if the message is not older than the pin
 * request, then lets the activity match it against the expected SMS format.
 */
package com.yy.iheima.login;

class PinCheckCallback implements SmsWatcher.SmsCodeListener {
    private final ForgetPasswordActivity activity;
    PinCheckCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean verifyPinCode(String smsFormat, long msgTime, String pinCode) {
        //Check timstamp
        if (activity.pinRequestTime > msgTime) {
            return false;
        }else {
            //read sms info succeed and double check it
            return activity.verifyPinCode(smsFormat, activity.pinSmsFormat, pinCode);
        }
    }

}
