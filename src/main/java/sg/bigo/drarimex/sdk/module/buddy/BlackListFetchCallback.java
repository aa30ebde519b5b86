package sg.bigo.drarimex.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * Ends a buddy list refresh round with the black list fetch: done on success, retried later on
 * failure.
 */
class BlackListFetchCallback implements ServiceCallback {
    final BuddyListManager manager;

    BlackListFetchCallback(BuddyListManager manager) {
        this.manager = manager;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        manager.markRefreshed();
    }

    @Override
    public void onFailure(int code) throws RemoteException {
        manager.onFetchBlackListFailed(code);
    }
}
