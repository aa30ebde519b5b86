package com.yy.iheima.login;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallTextUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.BaseLogger;

/**
 * The log-in with the number the sign-up screen found for this SIM: the number becomes the login
 * number and the main screen opens; a failure is shown.
 */
class SignupLoginCallback implements ServiceCallback2 {
    final SignupActivity activity;
    final String phone;

    SignupLoginCallback(SignupActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        BaseLogger.info("SignupActivity", "login with phone success");
        // uid stays 0 when the service is unbound, and the login event is then reported under 0.
        int uid = 0;
        try {
            ConfigOutlet.setLoginImsi(activity.getApplicationContext(), PhoneNumUtil.phoneToLong(phone));
            uid = ConfigOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The int uid is read as unsigned; for example, -1 becomes 4294967295.
        UsagePrefs.eventAppId = ((long) uid) & 0xffffffffL;
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginSucess", null);
        activity.hideProgress();
        AppPreferences.saveRunningStatus(activity, 4);
        FragmentTabs.startMainUiAfterLogin(activity, true, null);
        // The sign-up screen closes, so Back from the main screen does not return to it.
        activity.finish();
    }

    @Override
    public void onLoginFailed(int reason, String message) throws RemoteException {
        BaseLogger.info("SignupActivity", "login with phone failed " + reason);
        activity.hideProgress();
        // The event uses whatever eventAppId was set before, as this failed login sets none.
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginFail", null);
        Toast.makeText(activity, CallTextUtil.getErrorMessage(activity, reason), Toast.LENGTH_LONG).show();
    }
}
