/*
 * Handles the final registration result. On success, it saves login info with the password, shows
 * a login progress dialog, completes registration, sets the usage id from the uid and queues the
 * signup stats report on a work thread. On failure, it hides progress and toasts the error.
 * Depending on the code, it restarts the signup screen or reports a system or user login failure.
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
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

class RegisterCallback implements ServiceCallback2 {
    final String password;
    final SignupSmsVerifyUserInfoActivity activity;

    RegisterCallback(SignupSmsVerifyUserInfoActivity signupSmsVerifyUserInfoActivity, String password) {
        this.activity = signupSmsVerifyUserInfoActivity;
        this.password = password;
    }

    @Override
    public void onRegisterSuccess() throws RemoteException {
        // An unbound service only prints the trace; the flow still goes on to the progress dialog
        // and onRegisterComplete.
        try {
            this.activity.saveLoginInfo(this.activity.registerInfo, this.password);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        this.activity.showProgressDialog(R.string.login_after_signup);
        this.activity.onRegisterComplete();
        try {
            // Masking with 4294967295 (0xFFFFFFFF) keeps the low 32 bits unsigned, so a uid of -1
            // becomes 4294967295; it is set before the reports below so they carry it, and an
            // unbound service leaves the old value.
            UsagePrefs.eventAppId = ConfigOutlet.getUid() & 4294967295L;
        } catch (YYServiceUnboundException e2) {
            e2.printStackTrace();
        }
        HiidoSDK.getInstance().reportLogin(UsagePrefs.eventAppId);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupSuccess", null);
        // Runs off the UI thread; PostRegisterTask reads registerInfo.phoneNo only when it
        // executes.
        ThreadUtil.getWorkHandler().post(new PostRegisterTask(this));
    }

    @Override
    public void onRegisterFailed(int statCode, String message) throws RemoteException {
        this.activity.hideProgressDialog();
        Toast.makeText(this.activity, CallTextUtil.getErrorMessage(this.activity, statCode), Toast.LENGTH_LONG).show();
        Property property = new Property();
        property.putString("SignUpFail", String.valueOf(statCode));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupFail", null, property);
        // 524 opens a fresh instance of this activity with the same country code and phone, then
        // finishes this one.
        if (statCode == 524) {
            Intent intent = new Intent(this.activity, SignupSmsVerifyUserInfoActivity.class);
            intent.putExtra("extra_country_code", this.activity.registerInfo.countryCode);
            intent.putExtra("extra_phone", this.activity.registerInfo.phoneNo);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else if (statCode == 420) {
            Toast.makeText(this.activity, CallTextUtil.getErrorMessage(this.activity, statCode), Toast.LENGTH_LONG).show();
        }
        // Code 13 with a live network is logged as a system failure, broadcasts a network
        // statistic request and returns; every other case, including 13 offline, is logged as a
        // user failure with the code appended.
        if (statCode == 13 && FileUtil2.isNetworkAvailable(this.activity)) {
            Property property2 = new Property();
            property2.putString("LoginFail", "SignupSmsVerifyUserInfoActivity:registerPhoneAndLoginWithPinCode");
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginFailSystem", null, property2);
            Intent intent2 = new Intent("com.yy.yymeet.action.REPORT_NETWORK_STATISTIC");
            intent2.putExtra("EXTRA", "SignupSmsVerifyUserInfoActivity:registerPhoneAndLoginWithPinCode");
            this.activity.sendBroadcast(intent2);
            return;
        }
        Property property3 = new Property();
        property3.putString("LoginFail", "SignupSmsVerifyUserInfoActivity:registerPhoneAndLoginWithPinCode:" + statCode);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginFailUser", null, property3);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
