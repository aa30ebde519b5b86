package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * The log-in with the code to the account the number already has: on to the main screen (with
 * the contact sync question when the account's log-in kind changed); a failure is shown.
 */
final class LoginRequestCallback implements ILoginCallback {
    final SignupSmsVerifyUserInfoActivity activity;
    final long phone;
    final int previousLoginType;

    LoginRequestCallback(SignupSmsVerifyUserInfoActivity activity, long phone, int previousLoginType) {
        this.activity = activity;
        this.phone = phone;
        this.previousLoginType = previousLoginType;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        LevelLogUtil.info(SignupSmsVerifyUserInfoActivity.TAG, "login with pin code success");
        // If the service is unbound, the previous type stands in for the current one, so
        // handleBackAction gets two equal types.
        int loginType = previousLoginType;
        try {
            // If setLoginImsi throws, getLoginType is skipped too; the log-in itself still counts
            // as done and the screen moves on.
            ConfigServiceProxy.setLoginImsi(activity.getApplicationContext(), phone);
            loginType = ConfigServiceProxy.getLoginType();
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(SignupSmsVerifyUserInfoActivity.TAG, "login info: service unbound");
        }
        // Copied into a final local so the UI runnable can read it.
        final int currentType = loginType;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress is hidden on both answers before the screen moves on or shows the
                // error.
                activity.hideProgress();
                activity.handleBackAction(previousLoginType, currentType);
            }
        });
    }

    @Override
    public void onLoginFail(final int code, String reason, int errorLeft, int countFailed) throws RemoteException {
        LevelLogUtil.info(SignupSmsVerifyUserInfoActivity.TAG, "login with pin code failed " + code);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, code), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
