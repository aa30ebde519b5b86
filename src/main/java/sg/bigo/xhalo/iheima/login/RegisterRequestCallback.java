package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ILoginCallback;

/** The registration of the sign-up: its log-in state is stored and the main screen opens. */
final class RegisterRequestCallback implements ILoginCallback {
    final SignupSmsVerifyUserInfoActivity activity;
    final String password;

    RegisterRequestCallback(SignupSmsVerifyUserInfoActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        LevelLogUtil.info(SignupSmsVerifyUserInfoActivity.TAG, "register success");
        // Saved before the main screen opens; an unbound service is only logged and the sign-up
        // still goes on.
        try {
            activity.saveUserInfo(activity.registerInfo, activity.countryCode);
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(SignupSmsVerifyUserInfoActivity.TAG, "save user info: service unbound");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared on both answers, so another registration can be started.
                activity.registrationStarted = false;
                activity.goToMainUi();
            }
        });
    }

    @Override
    public void onLoginFail(final int code, String reason, int errorLeft, int countFailed) throws RemoteException {
        LevelLogUtil.info(SignupSmsVerifyUserInfoActivity.TAG, "register failed " + code);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.registrationStarted = false;
                // Progress is hidden only on failure; on success the main screen takes over.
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
