package com.yy.iheima.login;

import android.content.Intent;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.PhoneBoundActivity;
import com.yy.iheima.util.CallTextUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.BaseLogger;

/**
 * The log-in with the new number after a rebind: the number becomes the login number and the
 * bound-phone screen shows it; when the log-in fails the old contact data is cleared, as it
 * belonged to the old binding.
 */
class BindPhoneCallback implements ServiceCallback2 {
    final LoginBySmsActivity activity;
    final String phoneNum;

    BindPhoneCallback(LoginBySmsActivity activity, String phoneNum) {
        this.activity = activity;
        this.phoneNum = phoneNum;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        BaseLogger.info(LoginBySmsActivity.TAG, "login with rebound phone success");
        try {
            // An unbound service only skips saving the login number. The bound-phone screen still
            // opens and this screen still closes.
            ConfigOutlet.setLoginImsi(activity.getApplicationContext(), PhoneNumUtil.phoneToLong(phoneNum));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        activity.hideProgress();
        Intent intent = new Intent(activity, PhoneBoundActivity.class);
        intent.putExtra("extra_phone", PhoneNumUtil.formatPhoneNumber(phoneNum, activity.countryCode));
        intent.putExtra("extra_rebound_finished", true);
        // SINGLE_TOP with CLEAR_TOP reuses an existing bound-phone screen and drops the screens
        // above it. The extras then reach that screen instead of a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onLoginFailed(int reason, String message) throws RemoteException {
        BaseLogger.info(LoginBySmsActivity.TAG, "login with rebound phone failed " + reason);
        activity.hideProgress();
        activity.clearContactData();
        Toast.makeText(activity, CallTextUtil.getErrorMessage(activity, reason), Toast.LENGTH_LONG).show();
    }
}
