/*
 * Accepts an SMS pin for device credit verification only if the message is not older than the pin
 * request; then the activity checks it against the expected SMS format.
 */
package com.yy.iheima.login;

class CreditVerifyCallback implements SmsWatcher.SmsCodeListener {
    final CreditVerifyDeviceActivity activity;
    CreditVerifyCallback(CreditVerifyDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean verifyPinCode(String sender, long msgTime, String pinCode) {
        //Check timstamp
        if (activity.pinRequestTime > msgTime) {
            return false;
        }else {
            //read sms info succeed and double check it
            return activity.verifyPinCode(sender, activity.pinSmsFormat, pinCode);
        }
    }

}
