package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * The outcome of a third-party log-in (1 WeiHui, 2 QQ, 3 YY) started by LoginBaseActivity.
 */
final class CallSessionManager implements ILoginCallback {
    final LoginBaseActivity activity;
    /**
     * Together with the credentials, type is passed through unchanged to both outcomes.
     */
    final int type;
    final String username;
    final String password;

    CallSessionManager(LoginBaseActivity activity, int type, String username, String password) {
        this.activity = activity;
        this.type = type;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        // Success is handed over on the callback's thread, so handleLoginSuccess has to switch
        // threads itself before touching views.
        activity.handleLoginSuccess(type, username, password);
    }

    @Override
    public void onLoginFail(final int code, final String reason, final int errorLeft, final int countFailed)
            throws RemoteException {
        // Failures are handled on the UI thread, with the type and the password passed along.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.handleLoginFailure(type, code, reason, errorLeft, countFailed, password);
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
