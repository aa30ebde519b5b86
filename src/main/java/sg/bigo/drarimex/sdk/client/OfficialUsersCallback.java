package sg.bigo.drarimex.sdk.client;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.service.IResultListener;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * The official accounts' list: their messages are synced and the fetch time is kept, so that
 * the next fetch waits a day.
 */
class OfficialUsersCallback implements UserInfoCallback {
    final YYClient client;
    final boolean registOrLogin;
    final IResultListener callback;

    OfficialUsersCallback(YYClient client, boolean registOrLogin, IResultListener callback) {
        this.client = client;
        this.registOrLogin = registOrLogin;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] maps) throws RemoteException {
        // elapsedRealtime does not follow wall-clock changes and counts deep sleep, so changing
        // the clock cannot cut the one-day wait short.
        client.lastFetchTime = SystemClock.elapsedRealtime();
        client.contactManager.syncOfficialMessages(uids, false, registOrLogin);
        // The listener is optional; a null one means nobody is waiting.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailed(int errCode) throws RemoteException {
        // A failure leaves lastFetchTime unchanged, so the next fetch is not held back.
        AppLog.w("xhalo-app", "fetch official users failed:" + errCode);
        if (callback != null) {
            callback.onFailed(errCode);
        }
    }
}
