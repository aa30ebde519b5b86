/*
 * Saves the nick_name of the user named by request.appId, together with request.friendUid, once
 * that user's info has been fetched. Fetch failures are only logged with the uid.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.friend.FriendRelationExt;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.storage.Storage;
import sg.bigo.drarimex.sdk.storage.StorageProvider;
import sg.bigo.drarimex.sdk.util.AppLog;

class IntroduceWishCallback implements UserInfoCallback {

    final BuddyManagerImpl manager;
    final FriendRelationExt request;

    IntroduceWishCallback(BuddyManagerImpl manager, FriendRelationExt request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        // infos[0] is read only after confirming the first uid is request.appId and infos is
        // non-empty. Any other result is dropped without a log, and a missing nick_name saves
        // nothing.
        if (uids == null || uids.length == 0 || uids[0] != request.appId || infos.length <= 0) {
            return;
        }

        String name = infos[0].infos.get("nick_name");
        if (name != null) {
            Storage p = StorageProvider.getInstance(manager.context);
            p.saveIntroducedName(request.friendUid, request.appId, name);
        }
    }

    @Override
    public void onFailed(int code) throws RemoteException {
        AppLog.error("lorlator-app-xhalo", "BuddyManager.handleIntroduceWishAckMsg fetch uinfo failed:" + code
                    + ",uid:" + request.appId
        );
    }

    @Override
    public IBinder asBinder() {
        // not using this.
        return null;
    }
}
