package com.yy.iheima.login;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.SettingsOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallTextUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.BaseLogger;

/**
 * The log-in of the SMS pin screen: on success the number is kept as the login number, the data
 * of another account that was logged in before is cleared, and the user is asked about contact
 * sync on the way to the main screen; a failure is shown and counted.
 */
class LoginSessionCallback implements ServiceCallback2 {
    final LoginBySmsActivity activity;
    final String phoneNum;
    final int lastUid;

    /**
     * The previous uid is read when the callback is made, before the log-in changes it. It is 0
     * when the service is unbound.
     */
    LoginSessionCallback(LoginBySmsActivity activity, String phoneNum) {
        this(activity, phoneNum, currentUid());
    }

    LoginSessionCallback(LoginBySmsActivity activity, String phoneNum, int lastUid) {
        this.activity = activity;
        this.phoneNum = phoneNum;
        this.lastUid = lastUid;
    }

    private static int currentUid() {
        try {
            return SettingsOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            return 0;
        }
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        BaseLogger.info(LoginBySmsActivity.TAG, "login with sms success");
        long telNo = PhoneNumUtil.phoneToLong(phoneNum);
        int uid = 0;
        try {
            ConfigOutlet.setLoginImsi(activity.getApplicationContext(), telNo);
            // A code read from an SMS on this phone shows the number is this phone's.
            if (activity.pinAutoFilled) {
                ConfigOutlet.setCurrentActivePhone(activity.getApplicationContext(), telNo);
            }
            uid = ConfigOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Cleared even when the service was unbound, so a later log-in is not taken as
        // auto-filled.
        activity.pinAutoFilled = false;
        activity.hideProgress();
        // The uid is widened as unsigned: -1 becomes 4294967295.
        UsagePrefs.eventAppId = ((long) uid) & 0xffffffffL;
        HiidoSDK.getInstance().reportLogin(UsagePrefs.eventAppId);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginSucess", null);
        // Only a real change of account clears data. A 0 on either side (unbound service, nobody
        // before) never does.
        if (lastUid != 0 && uid != 0 && lastUid != uid) {
            // another account was logged in on this phone: its contacts and call log go
            activity.clearContactData();
        }
        activity.showContactSyncDialog();
    }

    @Override
    public void onLoginFailed(int reason, String message) throws RemoteException {
        BaseLogger.info(LoginBySmsActivity.TAG, "login with sms failed " + reason);
        activity.hideProgress();
        Toast.makeText(activity, CallTextUtil.getErrorMessage(activity, reason), Toast.LENGTH_LONG).show();
        Property property = new Property();
        // The value holds the screen, the step and the reason code, e.g.
        // "LoginBySmsActivity:login:23".
        property.putString("LoginFail", "LoginBySmsActivity:login:" + reason);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginFailUser", null, property);
    }
}
