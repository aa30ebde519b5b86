package sg.bigo.xhalo.iheima.login2;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.xhalo.iheima.login2.AppSession.LoginCallback;

/**
 * Result of the server logout. A logout that was not a kick-off clears the local state now (a
 * kick-off cleared it before the request); either way the module closes and the caller hears 0
 * on success or the error code.
 */
class LogoutCallback implements ServiceCallback {
    final LoginManager manager;
    final boolean kickOffFlagged;
    final LoginCallback callback;

    LogoutCallback(LoginManager manager, boolean kickOffFlagged, LoginCallback callback) {
        this.manager = manager;
        this.kickOffFlagged = kickOffFlagged;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LevelLogUtil.debug("YuanYuanApp", "logout success");
        finishLogout(0);
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        LevelLogUtil.error("YuanYuanApp", "logout fail:" + errCode);
        finishLogout(errCode);
    }

    private void finishLogout(int code) {
        // A kick-off already cleared the state before the request. Only a normal logout runs
        // doLogout and then the close broadcast here.
        if (!kickOffFlagged) {
            manager.doLogout();
            manager.getContext().sendBroadcast(new Intent("sg.bigo.xhalo.CLOSE_ACTION"));
        }
        // The callback is optional. A failed logout still clears local state first and passes its
        // error code on.
        if (callback != null) {
            callback.onResult(code, null);
        }
    }
}
