package sg.bigo.xhalo.iheima.login2;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.xhalo.iheima.login2.AppSession.ProgressListener;
import sg.bigo.xhalo.iheima.login2.AppSession.UserInfo2;

/**
 * Result of naming the profile after the host user: on success the login is done; when the name
 * is refused, the profile is named after the user's id instead.
 */
class UserInfoByNameCallback implements ServiceCallback {
    final LoginManager manager;
    final Context context;
    final ProgressListener callback;
    /** The id the fallback name is built from. */
    final String fallbackId;
    final UserInfo2 userInfo;

    UserInfoByNameCallback(LoginManager manager, Context context, ProgressListener callback, String fallbackId, UserInfo2 userInfo) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.fallbackId = fallbackId;
        this.userInfo = userInfo;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The host user's name was accepted, so the login is done.
        manager.handleLoginSuccess(context, callback);
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        // Any failure, whatever errCode, moves on to a name built from fallbackId. The same
        // userInfo and callback carry down the chain.
        manager.updateUserInfoByHelloId(context, fallbackId, null, userInfo, callback);
    }
}
