/*
 * Result callback for the batched name query started by PendingIdsFlushTask. On success it
 * schedules a cache update for the loaded uids and tells listeners which uids changed; onFailed
 * does nothing.
 */
package sg.bigo.drarimex.cache;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

class FlushCallback implements UserInfoCallback {
    final PendingIdsFlushTask owner;

    FlushCallback(PendingIdsFlushTask owner) {
        this.owner = owner;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] datas) throws RemoteException {
        // The update task is posted to the other handler, while listeners are notified right away
        // on the calling thread, so listeners may run before the update task does.
        ThreadHandlers.getOtherHandler().post(owner.manager.new UserNamesUpdateTask(uids));
        owner.manager.notifyListenersUsersChanged(uids);
    }

    @Override
    public void onFailed(int code) throws RemoteException {
    }
}
