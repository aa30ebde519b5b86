package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * The outcome of a password log-in (type 0) started by LoginBaseActivity: success goes on to the
 * main screen, a failure is shown on the UI thread.
 */
final class ContactListManager implements ILoginCallback {
    final LoginBaseActivity activity;
    final String username;
    final String password;

    ContactListManager(LoginBaseActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        // Success is handed over on the callback's thread with type 0, so handleLoginSuccess has
        // to switch threads itself before touching views.
        activity.handleLoginSuccess(0, username, password);
    }

    /** reason carries the account's bound phone for code 421 (the device must be verified). */
    @Override
    public void onLoginFail(final int code, final String reason, final int errorLeft, final int countFailed)
            throws RemoteException {
        // Failures are handled on the UI thread. reason is passed untouched, so code 421 keeps the
        // bound phone.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.handleLoginFailure(0, code, reason, errorLeft, countFailed, password);
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
