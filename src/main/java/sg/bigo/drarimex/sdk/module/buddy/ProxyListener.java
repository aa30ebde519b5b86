/*
 * Adapts UserInfoCallback for a BuddyListFetchTask. Loaded user info goes to the task's manager
 * through handleBuddyVersions, and a failure code is passed, along with that manager, to a static
 * BuddyListManager method.
 */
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
        return null;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] userInfos)
        throws RemoteException {
        // owner.manager is read at call time, so it must be non-null when results arrive.
        owner.manager.handleBuddyVersions(uids, userInfos);
    }

    @Override
    public void onFailed(int code) throws RemoteException {
        BuddyListManager.access$3600(owner.manager, code);
    }
}
