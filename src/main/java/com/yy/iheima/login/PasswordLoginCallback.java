package com.yy.iheima.login;

import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.BaseLogger;

/**
 * The answer to the password log-in of the password step: on success the main screen opens; a
 * wrong password (23) shows the mismatch under the field, a device the server does not trust yet
 * (421, with the number) goes to the pin check, anything else is shown.
 */
class PasswordLoginCallback implements ServiceCallback2 {
    final FillPasswordActivity activity;
    final String password;

    PasswordLoginCallback(FillPasswordActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        BaseLogger.info(FillPasswordActivity.TAG, "login with password success");
        int uid = 0;
        try {
            // A password log-in keeps 0 in place of a number, while the SMS log-in keeps its
            // number.
            ConfigOutlet.setLoginImsi(activity.getApplicationContext(), 0L);
            uid = ConfigOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The uid is widened as unsigned: -2 gives 4294967294.
        UsagePrefs.eventAppId = ((long) uid) & 0xffffffffL;
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginSucess", null);
        activity.hideProgress();
        // Saves the same running status 4 that the relogin screen saves before opening the main
        // screen.
        AppPreferences.saveRunningStatus(activity, 4);
        FragmentTabs.startMainUiAfterLogin(activity, true, null);
        activity.finish();
    }

    @Override
    public void onLoginFailed(int reason, String phone) throws RemoteException {
        BaseLogger.info(FillPasswordActivity.TAG, "login with password failed " + reason);
        activity.hideProgress();
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginFail", null);
        if (reason == 23) {
            activity.noMatchText.setVisibility(View.VISIBLE);
        } else if (reason == 421 && !TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(activity, UnreliableDeviceActivity.class);
            // The number is passed with one leading "+": "15550100" becomes "+15550100", and
            // "+15550100" is kept.
            intent.putExtra("extra_phone", phone.startsWith("+") ? phone : "+" + phone);
            intent.putExtra("extra_password", password);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, CallTextUtil.getErrorMessage(activity, reason), Toast.LENGTH_LONG).show();
        }
    }
}
