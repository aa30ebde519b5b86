/*
 * Handles the server's answer to registering the phone with a pin code. Success fills registerInfo
 * with the phone, country code, pin and any temporary cookie and salt. It picks the registration
 * mode by whether the pin was auto-filled and continues through onPinVerified(true). Failure with
 * 409 opens the already-registered dialog. Other failures put the resend button back into
 * countdown and show the error. Both paths clear mPinSent at the end, except when the activity is
 * already finishing.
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
import com.yy.sdk.lbs.PinCheckCallback;
import com.yy.yymeet.R;

class RegisterPinCallback implements PinCheckCallback {
    final SignupSmsVerifyUserInfoActivity activity;
    final String pinCode;
    final long phoneNo;

    RegisterPinCallback(SignupSmsVerifyUserInfoActivity signupSmsVerifyUserInfoActivity, long phoneNo, String pinCode) {
        this.activity = signupSmsVerifyUserInfoActivity;
        this.phoneNo = phoneNo;
        this.pinCode = pinCode;
    }

    @Override
    public void onRegisterSuccess(byte[] tempCookie, byte[] tempSalt) throws RemoteException {
        BaseLogger.info(SignupSmsVerifyUserInfoActivity.TAG, "register phone and login by pin success cookie=" + (tempCookie == null ? 0 : tempCookie.length) + ", salt=" + (tempSalt == null ? 0 : tempSalt.length));
        this.activity.registerInfo.phoneNo = this.phoneNo;
        this.activity.registerInfo.countryCode = this.activity.mCountryCode;
        this.activity.registerInfo.pinCode = this.pinCode;
        // A null cookie or salt leaves whatever registerInfo already held instead of overwriting
        // it.
        if (tempCookie != null) {
            this.activity.registerInfo.tempCookie = tempCookie;
        }
        if (tempSalt != null) {
            this.activity.registerInfo.tempSalt = tempSalt;
        }
        // Auto-filled pins set regMode 2 and send no bind manager report; typed pins set regMode 1
        // and report a successful manual check.
        if (this.activity.mPinAutoFilled) {
            this.activity.registerInfo.regMode = 2;
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupCheckPinSuccess", "auto");
        } else {
            this.activity.registerInfo.regMode = 1;
            this.activity.mPhoneBindManager.putExtra("isReceived", "1");
            this.activity.mPhoneBindManager.putExtra("inputType", "2");
            this.activity.mPhoneBindManager.setResult("0");
            this.activity.mPhoneBindManager.recordCheckTime();
            this.activity.mPhoneBindManager.recordEndTime();
            this.activity.mPhoneBindManager.report();
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupCheckPinSuccess", "manual");
        }
        // Reset so the next verification counts as manual unless the flag is set again.
        this.activity.mPinAutoFilled = false;
        BaseLogger.info(SignupSmsVerifyUserInfoActivity.TAG, "gotoProfileActivity");
        this.activity.onPinVerified(true);
        this.activity.mPinSent = false;
    }

    @Override
    public void onRegisterFailed(int reason, byte[] tempCookie, byte[] tempSalt) throws RemoteException {
        BaseLogger.info(SignupSmsVerifyUserInfoActivity.TAG, "register phone and login by pin failed " + reason + ", tempCookie len=" + (tempCookie == null ? 0 : tempCookie.length));
        // Late callbacks after the activity started finishing are dropped before any UI work, and
        // mPinSent is left as it was.
        if (this.activity.isFinishedOrFinishing()) {
            BaseLogger.error(SignupSmsVerifyUserInfoActivity.TAG, "register phone and login failed but activity already finished.");
            return;
        }
        this.activity.hideProgressDialog();
        if (reason == 409) {
            this.activity.onPinVerified(false);
            // The cookie and salt from this failure are handed to the dialog along with the phone
            // number.
            this.activity.showAlreadyRegisteredDialog(this.activity.mPhone, tempCookie, tempSalt);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupFailConflict", null);
            this.activity.mPhoneBindManager.putExtra("isReceived", "1");
            this.activity.mPhoneBindManager.putExtra("inputType", "2");
            this.activity.mPhoneBindManager.setResult("0");
            this.activity.mPhoneBindManager.recordCheckTime();
            // The bind report records result 0 together with error code 409.
            this.activity.mPhoneBindManager.setErrorCode(409);
            this.activity.mPhoneBindManager.recordEndTime();
            this.activity.mPhoneBindManager.report();
        } else {
            this.activity.mResendButton.setEnabled(false);
            // A spent countdown restarts at 60 seconds, while one still running keeps its time;
            // e.g. 0 becomes 60, 25 stays 25.
            if (this.activity.mResendCountdown <= 0) {
                this.activity.mResendCountdown = 60;
            }
            this.activity.updateResendButton();
            Toast.makeText(this.activity, CallTextUtil.getErrorMessage(this.activity, reason), Toast.LENGTH_LONG).show();
            // For 524, the countdown is cancelled and resend enabled at once, overriding the
            // disabled state set above.
            if (reason == 524) {
                this.activity.cancelCountdown();
                this.activity.mResendButton.setEnabled(true);
                this.activity.mResendButton.setText(this.activity.getString(R.string.verify_resend));
            }
            Property property = new Property();
            property.putString("SignUpFail", String.valueOf(reason));
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupFailWrongPin", null, property);
        }
        this.activity.mPinSent = false;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
