package com.yy.iheima.login;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.common.StatHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.BaseLogger;

/**
 * The answer to the registration of the name-and-avatar step: the account is kept as logged in
 * and the sign-up finished; a failure is shown and the form can be sent again.
 */
class SignupCallback implements ServiceCallback2 {
    final FillNameAndAvatorActivity activity;
    final String password;

    SignupCallback(FillNameAndAvatorActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onRegisterSuccess() throws RemoteException {
        BaseLogger.info("FillNameAndAvatorActivity", "sign up success");
        // If the service is unbound, the login state is not saved; the error is only printed and
        // the app still goes to the main screen.
        try {
            activity.saveLoginState(activity.registerInfo, password);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        HiidoSDK.getInstance().reportEvent(StatHelper.uid, "SignupSuccess", null);
        activity.goToMainUi();
    }

    @Override
    public void onRegisterFailed(int reason, String message) throws RemoteException {
        BaseLogger.info("FillNameAndAvatorActivity", "sign up failed " + reason);
        // Clearing the flag lets the form be sent again after the failure.
        activity.isRegistering = false;
        activity.hideProgress();
        Toast.makeText(activity, CallTextUtil.getErrorMessage(activity, reason), Toast.LENGTH_LONG).show();
        // The failure reason is reported to the stats as a string property, next to the event.
        Property property = new Property();
        property.putString("SignUpFail", String.valueOf(reason));
        HiidoSDK.getInstance().reportEvent(StatHelper.uid, "SignupFail", null, property);
    }
}
