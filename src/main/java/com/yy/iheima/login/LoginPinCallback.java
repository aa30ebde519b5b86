/*
 * Receives the result of logging in with a pin code during password recovery. On success it stores
 * the phone number through ConfigOutlet, and then either marks that number as the active phone or
 * files a success report with the pin reporter. It then stops the countdown, opens the password
 * reset screen with the last uid and pin code, and closes itself. On failure it shows the mapped
 * error message and sends analytics events, splitting them into system and user failures.
 */
package com.yy.iheima.login;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.PWSettingActivity;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.NetUtils;

class LoginPinCallback implements ServiceCallback2 {
    final ForgetPasswordActivity activity;
    final long telNo;
    final int lastUid;
    final String pinCode;
    LoginPinCallback(ForgetPasswordActivity forgetPasswordActivity, long to, int uid, String pinCode) {
        activity = forgetPasswordActivity;
        this.telNo = to;
        lastUid = uid;
        this.pinCode = pinCode;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        BaseLogger.info(ForgetPasswordActivity.TAG, "login with pin code success");
        try {
            ConfigOutlet.setLoginImsi(activity.getApplicationContext(), telNo);
            // The flag is cleared after either branch, so later logins do not update the active
            // phone unless it is set again.
            if (activity.updateActivePhone) {
                ConfigOutlet.setCurrentActivePhone(activity.getApplicationContext(), telNo);
            } else {
                // The success report marks the pin as received, input type 2 and result 0; the
                // check and end times are recorded before it is sent.
                activity.pinReporter.putExtra("isReceived", "1");
                activity.pinReporter.putExtra("inputType", "2");
                activity.pinReporter.setResult("0");

                activity.pinReporter.recordCheckTime();
                activity.pinReporter.recordEndTime();
                activity.pinReporter.report();
            }
            activity.updateActivePhone = false;
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        activity.stopCountdown();
        activity.hideProgress();
        // go to the page for reset password
        Intent intent = new Intent(activity, PWSettingActivity.class);
        // The reset screen receives origin code 5, the uid passed to this callback and the pin
        // that was used.
        intent.putExtra("extra_key_from", 5);
        intent.putExtra("extra_key_last_uid", lastUid);
        intent.putExtra("extra_key_pincode", pinCode);
        activity.startActivity(intent);
        activity.finish();
        try {
            // Masking with 0xffffffffL reads the int channel as unsigned; for example, -1 becomes
            // 4294967295.
            UsagePrefs.eventAppId = ConfigOutlet.getChannel() & 0xffffffffL;
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginSucess", null);
    }

    @Override
    public void onLoginFailed(int errorCode, String message) throws RemoteException {
        activity.hideProgress();
        BaseLogger.info(ForgetPasswordActivity.TAG, "login with pin code failed " + errorCode);
        Toast.makeText(activity, CallTextUtil.getErrorMessage(activity, errorCode), Toast.LENGTH_LONG).show();
        // This uses the static eventAppId as it was last set; nothing here refreshes it.
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginFail", null);
        // Only error 404 files a pin report, with the same fields as the success report plus the
        // error code.
        if (errorCode == 404) {
            activity.pinReporter.putExtra("isReceived", "1");
            activity.pinReporter.putExtra("inputType", "2");
            activity.pinReporter.setResult("0");

            activity.pinReporter.recordCheckTime();
            activity.pinReporter.setErrorCode(errorCode);
            activity.pinReporter.recordEndTime();
            activity.pinReporter.report();
        }
        // Error 13 counts as a system failure only while a network is available; that case sends
        // an analytics event and a network statistics broadcast.
        if (errorCode == 13 && NetUtils.isNetworkAvailable(activity)) {
            Property property = new Property();
            property.putString("LoginFail", "loginWithPinCodeAndResetPasswd");
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginFailSystem", null, property);

            Intent sendLoginError = new Intent("com.yy.yymeet.action.REPORT_NETWORK_STATISTIC");
            sendLoginError.putExtra("EXTRA", "loginWithPinCodeAndResetPasswd");
            activity.sendBroadcast(sendLoginError);
        } else {
            // Every other case is a user failure tagged with the code; for example, 404 gives
            // "loginWithPinCodeAndResetPasswd:404".
            Property property = new Property();
            property.putString("LoginFail", "loginWithPinCodeAndResetPasswd" + ":" + errorCode);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginFailUser", null, property);
        }
    }
}
