package sg.bigo.xhalo.iheima.login2;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ILoginCallback;
import sg.bigo.xhalo.iheima.login2.AppSession.ProgressListener;

/**
 * Result of the module's token login: on success the user's profile is checked before the login
 * counts as done.
 */
class ActiveCodeHistoryCallback implements ILoginCallback {
    final LoginManager manager;
    final String account;
    final Context context;
    final ProgressListener callback;

    ActiveCodeHistoryCallback(LoginManager manager, String account, Context context, ProgressListener callback) {
        this.manager = manager;
        this.account = account;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        LevelLogUtil.debug("YuanYuanApp", "loginByToken success:" + account);
        // Success alone does not finish the login. checkProfile reports the final result to the
        // callback.
        manager.checkProfile(context, callback);
    }

    @Override
    public void onLoginFail(int code, String reason, int errorLeft, int countFailed) throws RemoteException {
        // The prefix tells in the logs which step failed.
        manager.handleLoginFail(context, code, "loginByToken fail " + reason, callback);
    }
}
