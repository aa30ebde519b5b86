package sg.bigo.xhalo.iheima.login2;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.xhalo.iheima.login2.AppSession.ProgressListener;
import sg.bigo.xhalo.iheima.login2.AppSession.UserInfo2;

/**
 * Result of naming the profile after the user's id: on success the login is done; when that name
 * is refused too, a random name is tried last.
 */
class UserInfoByHelloIdCallback implements ServiceCallback {
    final LoginManager manager;
    final Context context;
    final ProgressListener callback;
    final UserInfo2 userInfo;

    UserInfoByHelloIdCallback(LoginManager manager, Context context, ProgressListener callback, UserInfo2 userInfo) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.userInfo = userInfo;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Naming after the id worked, so the login is done.
        manager.handleLoginSuccess(context, callback);
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        // Any refusal falls to a random name, the last try. errCode is dropped, and null goes
        // where VipFeedbackCallback passes the yyuid.
        manager.updateUserInfoRandom(context, null, userInfo, callback);
    }
}
