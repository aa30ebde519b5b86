package sg.bigo.xhalo.iheima.login2;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.xhalo.iheima.login2.AppSession.ProgressListener;

/**
 * Result of giving the profile a random name, the last way to complete it.
 */
class UserInfoRandomCallback implements ServiceCallback {
    final LoginManager manager;
    final Context context;
    final ProgressListener callback;

    UserInfoRandomCallback(LoginManager manager, Context context, ProgressListener callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The random name was set, so the login is done.
        manager.handleLoginSuccess(context, callback);
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        // This is the end of the naming chain: a failure here ends the login with the server's
        // error code.
        manager.handleLoginFail(context, errCode, "updateUserInfoRandom fail", callback);
    }
}
