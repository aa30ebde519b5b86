/*
 * Callback for an SMS pin code request. On success, it stores the SMS template, derives the retry
 * count from it and, when a phone bind manager exists, passes it the country code and marks the
 * pin as requested. On failure, reason 522 only shows a pin-already-sent toast. Every other reason
 * shows the error, resets the resend button and reports a failure event with the reason.
 */
package com.yy.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.service.PhoneBindCallback;
import com.yy.yymeet.R;

class PinCodeRequestCallback implements PhoneBindCallback {
    final SignupSmsVerifyUserInfoActivity activity;

    PinCodeRequestCallback(SignupSmsVerifyUserInfoActivity signupSmsVerifyUserInfoActivity) {
        this.activity = signupSmsVerifyUserInfoActivity;
    }

    @Override
    public void onPinCodeSuccess(String smsTemplate, int c_code) throws RemoteException {
        BaseLogger.info(SignupSmsVerifyUserInfoActivity.TAG, "get pin code success, SMS template:" + smsTemplate + ", c_code:" + c_code);
        // Kept on the activity because SmsTemplateCheckListener passes mSmsTemplate to autoFillPin
        // when checking incoming messages.
        this.activity.mSmsTemplate = smsTemplate;
        this.activity.parseRetryCount(smsTemplate);
        // With no bind manager, the template is still stored but the country code and request mark
        // are skipped.
        if (this.activity.mPhoneBindManager != null) {
            this.activity.mPhoneBindManager.setCCode(c_code);
            this.activity.mPhoneBindManager.onPinRequested();
        }
    }

    @Override
    public void onPinCodeFailed(int reason) throws RemoteException {
        BaseLogger.info(SignupSmsVerifyUserInfoActivity.TAG, "get pin code failed " + reason);
        // Only 522 keeps the countdown running; it falls through to the already-sent toast below
        // instead of resetting the button.
        if (reason != 522) {
            Toast.makeText(this.activity, CallTextUtil.getErrorMessage(this.activity, reason), Toast.LENGTH_LONG).show();
            this.activity.cancelCountdown();
            this.activity.mResendButton.setEnabled(true);
            this.activity.mResendButton.setText(this.activity.getString(R.string.verify_resend));
            Property property = new Property();
            property.putString("SignUpFail", String.valueOf(reason));
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupFailNotReceivePIN", null, property);
            return;
        }
        Toast.makeText(this.activity, this.activity.getString(R.string.pin_already_sent, new Object[]{PhoneNumUtil.formatPhoneNumber(this.activity.mPhone, this.activity.mCountryCode)}), Toast.LENGTH_LONG).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
