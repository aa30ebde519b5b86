/*
 * Filters incoming SMS codes for the rebind activity and forwards usable ones to its pin
 * auto-fill.
 */
package com.yy.iheima.login;


class RebindSmsCallback implements SmsWatcher.SmsCodeListener{

	final RebindPhoneBySmsActivity activity;
	
	RebindSmsCallback(RebindPhoneBySmsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean verifyPinCode(String smsCode, long timestamp, String fullSms) {
		// Ignore messages received before the last pin request.
		if (activity.lastSendTime > timestamp) {
            return false;
        }

    	// Returns whatever tryFillPinFromSms returns, given the SMS code, the stored pinCode and
    	// the full message.
    	return activity.tryFillPinFromSms(smsCode, activity.pinCode, fullSms);
	}
}
