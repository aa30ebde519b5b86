package sg.bigo.xhalo.iheima.login;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.settings.PWSettingActivity;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * The log-in with the SMS code of a forgotten password: once in, the user sets a new password
 * (PWSettingActivity, from 3 "forgot password", with the code).
 */
final class ForgetPinLoginCallback implements ILoginCallback {
    final ForgetPasswordActivity activity;
    final long phone;
    final int previousUid;
    final String pinCode;

    ForgetPinLoginCallback(ForgetPasswordActivity activity, long phone, int previousUid, String pinCode) {
        this.activity = activity;
        this.phone = phone;
        this.previousUid = previousUid;
        this.pinCode = pinCode;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        LevelLogUtil.info(ForgetPasswordActivity.TAG, "login with pin code success");
        try {
            // The phone is stored as the login IMSI. An unbound service is only logged, and the
            // flow goes on to set the password.
            ConfigServiceProxy.setLoginImsi(activity.getApplicationContext(), phone);
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(ForgetPasswordActivity.TAG, "setLoginImsi: service unbound");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgressDialog();
                // The countdown is stopped before this screen closes.
                activity.stopCountdown();
                Intent intent = new Intent(activity, PWSettingActivity.class);
                // 3 marks the "forgot password" entry, and the SMS code is passed on for the new
                // password step.
                intent.putExtra("extra_key_from", 3);
                intent.putExtra("extra_key_pincode", pinCode);
                activity.startActivity(intent);
                // Finishing here means Back from the password screen does not return to this one.
                activity.finish();
            }
        });
    }

    @Override
    public void onLoginFail(final int code, String reason, int errorLeft, int countFailed) throws RemoteException {
        LevelLogUtil.info(ForgetPasswordActivity.TAG, "login with pin code failed " + code);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the user stays here, and only the progress is hidden.
                activity.hideProgressDialog();
                Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, code), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
