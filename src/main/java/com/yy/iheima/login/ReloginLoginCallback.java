/*
 * Result callback for a password relogin. Success clears the login IMSI to 0, posts
 * LoginSuccessRunnable to the UI thread and reports LoginSucess. Failure dismisses progress and
 * chooses a reaction by code. Code 421 with a phone opens UnreliableDeviceActivity and stops
 * there; 421 without a phone and code 23 show fixed messages; other codes show the mapped error
 * text. All paths except the device path then report user or system failure events.
 */
package com.yy.iheima.login;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

class ReloginLoginCallback implements ServiceCallback2 {
    final ReloginActivity activity;
    /**
     * Passed on to UnreliableDeviceActivity when the error path asks for device verification.
     */
    final String password;

    ReloginLoginCallback(ReloginActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void z() throws RemoteException {
        Log.i(ReloginActivity.TAG, "relogin success");
        try {
            // Stores 0 instead of a phone number, unlike the pin login path.
            ConfigOutlet.setLoginImsi(this.activity.getApplicationContext(), 0L);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Navigation goes through runOnUiThread, while the success event is reported at once from
        // the calling thread.
        this.activity.runOnUiThread(new LoginSuccessRunnable(this));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginSucess", null);
    }

    @Override
    public void z(int errCode, String arg) throws RemoteException {
        this.activity.dismissProgress();
        Log.i(ReloginActivity.TAG, "login with error " + errCode);
        if (errCode == 421) {
            if (TextUtils.isEmpty(arg)) {
                Log.e(ReloginActivity.TAG, "login with need device verify, but phone is null ");
                this.activity.showErrorDialog(0, R.string.friend_unbound_phone, null);
            } else {
                // Adds a leading plus if it is missing, e.g. "123" becomes "+123".
                if (!arg.startsWith("+")) {
                    arg = "+" + arg;
                }
                Intent intent = new Intent(this.activity, UnreliableDeviceActivity.class);
                intent.putExtra("extra_phone", arg);
                intent.putExtra("extra_password", this.password);
                this.activity.startActivity(intent);
                // Returning here skips the LoginFail and failure-kind reports for this case.
                return;
            }
        } else if (errCode == 23) {
            this.activity.showErrorDialog(0, R.string.user_or_pwd_err, null);
        } else {
            this.activity.showErrorDialog(0, CallTextUtil.getErrorMessage(this.activity, errCode), null);
        }
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginFail", null);
        Property property;
        // The system branch needs errCode 13 and a system error from FileUtil2; every other case
        // reports a user failure with the code.
        if (errCode != 13 || !FileUtil2.hasSystemError(this.activity)) {
            property = new Property();
            property.putString("LoginFail", "ReloginActivity:loginWithPassword:" + errCode);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginFailUser", null, property);
            return;
        }
        property = new Property();
        property.putString("LoginFail", "ReloginActivity:loginWithPassword");
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginFailSystem", null, property);
        Intent i = new Intent("com.yy.yymeet.action.REPORT_NETWORK_STATISTIC");
        i.putExtra("EXTRA", "ReloginActivity:loginWithPassword");
        this.activity.sendBroadcast(i);
    }
}
