package sg.bigo.drarimex.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

class ProxyListener implements UserInfoCallback {
    final BuddyListFetchTask owner;

    ProxyListener(BuddyListFetchTask owner) {
        this.owner = owner;
    }

    @Override
    public IBinder asBinder() {
        // Returns no binder, so this listener works only through direct in-process calls and is
        // never passed across a process boundary.
        return null;
    }

    @Override
    public void onUserInfos(int[] uids, AppUserInfoMap[] userInfos)
        throws RemoteException {
        owner.manager.handleUserInfos(uids, userInfos);
    }

    @Override
    public void onSeqDone(int seq) throws RemoteException {
        // Sequence completion is reported to the manager as a failed detail fetch.
        owner.manager.onFetchDetailFailed(seq);
    }
}
