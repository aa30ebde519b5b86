package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * The sign-up of the profile step: the account is stored as the saved log-in, then the official
 * accounts are synced before the main screen opens; a failure is shown.
 */
final class SignupCallback implements ILoginCallback {
    final EnterUserInfoActivity activity;
    final String password;

    SignupCallback(EnterUserInfoActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        LevelLogUtil.info(EnterUserInfoActivity.TAG, "sign up success");
        // Saved before the sync starts; an unbound service is only logged and the sign-up still
        // goes on.
        try {
            activity.saveLoginInfo(activity.registerInfo, password);
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(EnterUserInfoActivity.TAG, "save login info: service unbound");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The sync runs on the UI thread, after the log-in info was saved or its failure
                // logged.
                activity.loginAfterSync();
            }
        });
    }

    @Override
    public void onLoginFail(final int code, String reason, int errorLeft, int countFailed) throws RemoteException {
        LevelLogUtil.info(EnterUserInfoActivity.TAG, "sign up failed " + code);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress is hidden only on failure; on success it is left to the sync.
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
