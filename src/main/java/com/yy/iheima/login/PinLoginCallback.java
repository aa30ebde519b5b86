/*
 * Result callback for a login made with an SMS pin code. On success it stores the login phone,
 * records the active phone when the pin was auto-filled, marks the pin verified and sets the event
 * app id from the channel. It then hands the previous and current uid to handleSignupResult. On
 * failure it shows the mapped error, reports LoginFail, then reports either a user or a system
 * failure, and in the system case also broadcasts a network statistic request.
 */
package com.yy.iheima.login;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.FileUtil2;

class PinLoginCallback implements ServiceCallback2 {
    /**
     * The uid from before this login, compared with the new one in handleSignupResult.
     */
    final int lastUid;
    final SignupSmsVerifyUserInfoActivity activity;
    final long telNo;

    PinLoginCallback(SignupSmsVerifyUserInfoActivity activity, long telNo, int lastUid) {
        this.activity = activity;
        this.telNo = telNo;
        this.lastUid = lastUid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void z() throws RemoteException {
        // Stays 0 if the channel read fails, so handleSignupResult then gets 0 as the current uid.
        int uid = 0;
        BaseLogger.info(SignupSmsVerifyUserInfoActivity.TAG, "login with pin code success");
        try {
            ConfigOutlet.setLoginImsi(this.activity.getApplicationContext(), PhoneNumUtil.phoneToTelNo(this.activity.mPhone));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The active phone is set only when the pin was auto-filled, and the flag is cleared so a
        // later login does not repeat it.
        if (this.activity.mPinAutoFilled) {
            try {
                ConfigOutlet.setCurrentActivePhone(this.activity.getApplicationContext(), this.telNo);
            } catch (YYServiceUnboundException e2) {
                e2.printStackTrace();
            }
            this.activity.mPinAutoFilled = false;
        }
        // onPinVerified runs before progress is dismissed and before the uid is read.
        this.activity.onPinVerified(false);
        this.activity.dismissProgress();
        try {
            uid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e3) {
            e3.printStackTrace();
        }
        // The same unsigned masking as elsewhere; a failed channel read gives event app id 0.
        UsagePrefs.eventAppId = ((long) uid) & 4294967295L;
        HiidoSDK.getInstance().reportLogin(UsagePrefs.eventAppId);
        Log.d("mark", "logined, last uid:" + this.lastUid + ",cur uid:" + uid);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginSucess", null);
        this.activity.handleSignupResult(this.lastUid, uid);
    }

    @Override
    public void z(int errCode, String arg) throws RemoteException {
        BaseLogger.info(SignupSmsVerifyUserInfoActivity.TAG, "login with pin code failed " + errCode);
        this.activity.dismissProgress();
        Toast.makeText(this.activity, CallTextUtil.getErrorMessage(this.activity, errCode), Toast.LENGTH_LONG).show();
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginFail", null);
        Property property;
        // The system branch needs both errCode 13 and FileUtil2.hasSystemError returning true; any
        // other code, and 13 without a system error, is reported as a user failure with the code
        // appended.
        if (errCode != 13 || !FileUtil2.hasSystemError(this.activity)) {
            property = new Property();
            property.putString("LoginFail", "SignupSmsVerifyUserInfoActivity:loginWithPinCode:" + errCode);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginFailUser", null, property);
            return;
        }
        property = new Property();
        // The system event carries only the call site, without the error code.
        property.putString("LoginFail", "SignupSmsVerifyUserInfoActivity:loginWithPinCode");
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginFailSystem", null, property);
        // The broadcast names the same call site in its EXTRA value.
        Intent i = new Intent("com.yy.yymeet.action.REPORT_NETWORK_STATISTIC");
        i.putExtra("EXTRA", "SignupSmsVerifyUserInfoActivity:loginWithPinCode");
        this.activity.sendBroadcast(i);
    }
}
