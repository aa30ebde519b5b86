/*
 * Receives the user info fetched for one NameRes. When the first returned uid matches the
 * request's appId, it saves that user's nick_name through Storage.saveBuddyName together with the
 * request's name. Fetch failures are only logged.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.friend.NameRes;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.storage.Storage;
import sg.bigo.drarimex.sdk.storage.StorageProvider;
import sg.bigo.drarimex.sdk.util.AppLog;

class CommonBuddyListCallback implements UserInfoCallback {

    final BuddyManagerImpl manager;
    final NameRes request;

    CommonBuddyListCallback(BuddyManagerImpl manager, NameRes request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        // Only infos[0] is read, and infos is assumed to hold an entry for uids[0]. An empty
        // result, or one whose first uid is another user, is ignored without a log; a missing
        // nick_name saves nothing.
        if (uids == null || uids.length == 0 || uids[0] != request.appId) {
            return;
        }

        String name = infos[0].infos.get("nick_name");
        if (name != null) {
            Storage p = StorageProvider.getInstance(manager.context);
            p.saveBuddyName(request.appId, name, request.name);
        }
    }

    @Override
    public void onFailed(int code) throws RemoteException {
        AppLog.error("lorlator-app-xhalo", "BuddyManager.handleGetCommonBuddyListRes fetch uinfo failed:" + code
                    + ",uid:" + request.appId
        );
    }

    @Override
    public IBinder asBinder() {
        // not using this.
        return null;
    }
}
