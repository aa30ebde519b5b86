package sg.bigo.drarimex.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.friend.AddBuddyReq;
import sg.bigo.drarimex.sdk.protocol.friend.AddMeOpRes;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.storage.StorageProvider;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Adds the user who accepted a friend request as a buddy once that user's profile has been
 * fetched (it was not stored locally yet).
 */
class AddMeFetchCallback implements UserInfoCallback {
    final BuddyManagerImpl manager;
    final AddMeOpRes reply;
    final AddBuddyReq request;

    AddMeFetchCallback(BuddyManagerImpl manager, AddMeOpRes reply, AddBuddyReq request) {
        this.manager = manager;
        this.reply = reply;
        this.request = request;
    }

    /**
     * No binder stands behind this callback; it is handed as a plain object to
     * profileFetcher.fetchUserInfo.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        // Only the first result is used, and only when its uid is the invitor. Null, empty or
        // mismatched results are ignored without a log.
        if (uids != null && uids.length > 0 && infos != null && infos.length > 0 && uids[0] == reply.invitorUid) {
            // Uses the same false and request.flags that saveNewBuddy got in handleAddMeOpRes, so
            // the stored buddy matches one saved from cache.
            StorageProvider.getInstance(manager.context).addBuddyFromInfoMap(reply.invitorUid, infos[0], false,
                    manager.profileFetcher, request.flags);
        }
    }

    /**
     * The addBuddy caller was already told of success in handleAddMeOpRes. A failed fetch is
     * therefore only logged, and the buddy stays unsaved.
     */
    @Override
    public void onFailed(int code) throws RemoteException {
        AppLog.w(BuddyManagerImpl.TAG, "handleAddMeOpRes fetch user info failed:" + code + ", uid:"
                + (reply.invitorUid & 0xFFFFFFFFL));
    }
}
