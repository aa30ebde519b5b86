package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.stat.PushManager;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.auth.ICheckPinCallback;

/**
 * Callback for checking the pin code while registering the phone. On success, it fills
 * registerInfo, closes out the SMS stats record for a first registration and opens the profile
 * screen. On failure, it either moves to the registered-phone flow or restarts the resend
 * countdown. Both paths clear registerInProgress.
 */
class RegisterPhoneCallback implements ICheckPinCallback {
    final long telNo;
    final String pinCode;
    final SignupSmsVerifyUserInfoSecondActivity activity;

    RegisterPhoneCallback(SignupSmsVerifyUserInfoSecondActivity activity, long telNo, String pinCode) {
        this.activity = activity;
        this.telNo = telNo;
        this.pinCode = pinCode;
    }

    @Override
    public void onSuccess(byte[] regData, byte[] extensionData) throws RemoteException {
        LevelLogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "register phone and login by pin success");
        this.activity.registerInfo.phoneNo = this.telNo;
        this.activity.registerInfo.countryCode = this.activity.countryCode;
        this.activity.registerInfo.pinCode = this.pinCode;
        // Null arrays keep any data already stored in registerInfo.
        if (regData != null) {
            this.activity.registerInfo.regData = regData;
        }
        if (extensionData != null) {
            this.activity.registerInfo.extensionData = extensionData;
        }
        if (this.activity.isRebinding) {
            this.activity.registerInfo.registerType = 2;
        } else {
            // smsStats is used here without a null check, so it must be set whenever this is not a
            // rebind.
            this.activity.registerInfo.registerType = 1;
            this.activity.smsStats.putValue("isReceived", "1");
            this.activity.smsStats.putValue("inputType", "2");
            this.activity.smsStats.setSenderAddress("0");
            this.activity.smsStats.markVerified();
            this.activity.smsStats.finishRecord();
            if (this.activity.smsStats.hasPendingInfo()) {
                String submitInfos = this.activity.smsStats.buildSendInfo(0, 0);
                // Stats are cleared only once a send string was actually built, so anything unsent
                // stays for a later try.
                if (submitInfos != null) {
                    LevelLogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "Sms statis info is sending to server, sendInfo = " + submitInfos);
                    PushManager.getInstance().send(submitInfos);
                    this.activity.smsStats.clear();
                }
            }
        }
        this.activity.isRebinding = false;
        LevelLogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "gotoProfileActivity");
        this.activity.gotoProfileActivity(true);
        this.activity.registerInProgress = false;
    }

    @Override
    public void onFailed(int res, byte[] regData, byte[] extensionData) throws RemoteException {
        this.activity.hideProgress();
        LevelLogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "register phone and login by pin failed " + res);
        // With 409, the profile screen opens with false, and the returned data goes to
        // handleRegisteredPhone.
        if (res == 409) {
            this.activity.gotoProfileActivity(false);
            this.activity.handleRegisteredPhone(this.activity.phoneNumber, regData, extensionData);
        } else {
            this.activity.resendButton.setEnabled(false);
            // If the countdown has run out, it restarts from 60; otherwise it continues from its
            // current value.
            if (this.activity.countdownSeconds <= 0) {
                this.activity.countdownSeconds = 60;
            }
            this.activity.startCountdown();
            Toast.makeText(this.activity, CallUiUtil.getErrorMessage(this.activity, res), Toast.LENGTH_LONG).show();
            // With 524, the countdown that just started is stopped again, so the resend button can
            // be used at once.
            if (res == 524) {
                this.activity.stopCountdown();
                this.activity.resendButton.setEnabled(true);
                this.activity.resendButton.setText(this.activity.getString(R.string.xhalo_verify_resend));
            }
        }
        this.activity.registerInProgress = false;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
