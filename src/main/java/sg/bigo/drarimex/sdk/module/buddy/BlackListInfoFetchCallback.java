package sg.bigo.drarimex.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;

import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.friend.IdListFlagRes;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.storage.Storage;
import sg.bigo.drarimex.sdk.storage.StorageProvider;

/**
 * Finishes a black list fetch once the profiles of the blocked users not known locally have
 * come: stores them and the new black list, then completes the request.
 */
class BlackListInfoFetchCallback implements UserInfoCallback {
    final BuddyManagerImpl manager;
    final IdListFlagRes reply;
    final BuddyManagerImpl.PendingRequest request;

    BlackListInfoFetchCallback(BuddyManagerImpl manager, IdListFlagRes reply, BuddyManagerImpl.PendingRequest request) {
        this.manager = manager;
        this.reply = reply;
        this.request = request;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Runs even when only some profiles came back. The server's list is stored in full either way.
     */
    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        Storage storage = StorageProvider.getInstance(manager.context);
        HashMap<Integer, AppUserInfoMap> profiles = new HashMap<Integer, AppUserInfoMap>();
        // Pairs by index up to the shorter array; a null array leaves profiles empty.
        for (int i = 0; uids != null && infos != null && i < uids.length && i < infos.length; i++) {
            profiles.put(uids[i], infos[i]);
        }
        // An empty profile map skips the user-info update.
        if (!profiles.isEmpty()) {
            storage.updateUserInfos(manager.config, profiles);
        }
        storage.replaceBlackList(reply.ids);
        // request is null when registerCallback stored no entry, so this path must test it.
        if (request != null && request.callback != null) {
            request.callback.onSuccess();
        }
    }

    /**
     * A failed fetch leaves the local black list as it was. The failure code is passed on
     * unchanged.
     */
    @Override
    public void onFailed(int code) throws RemoteException {
        if (request != null && request.callback != null) {
            request.callback.onFailure(code);
        }
    }
}
