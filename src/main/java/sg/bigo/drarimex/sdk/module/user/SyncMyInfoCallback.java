package sg.bigo.drarimex.sdk.module.user;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.storage.StorageProvider;

/**
 * Takes the answer of the sync of the user's own profile: stores it as the user's info and tells
 * the caller, or passes the failure on.
 */
class SyncMyInfoCallback implements UserInfoCallback {
    final UserInfoManager manager;
    final ServiceCallback callback;

    SyncMyInfoCallback(UserInfoManager manager, ServiceCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        // There is no binder, so this listener cannot be sent to another process.
        return null;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        int myUid = manager.config.uid();
        // The loop walks only the shorter of the two arrays, and null arrays store nothing. Only
        // the entry for the user's own uid is stored.
        for (int i = 0; uids != null && infos != null && i < uids.length && i < infos.length; i++) {
            if (uids[i] == myUid) {
                StorageProvider.getInstance(manager.context).updateMyUserInfo(manager.config, infos[i]);
            }
        }
        // Success is reported even when the answer held no entry for the user's own uid.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailed(int code) throws RemoteException {
        if (callback != null) {
            callback.onFailure(code);
        }
    }
}
