package com.yy.sdk.module.app;

import android.os.RemoteException;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.ServiceCallback;

/**
 * Finishes a sync of the user's own profile: the fetched info goes into AppUserData and the
 * contact tables, then the caller hears of the outcome.
 */
class MyInfoSyncCallback implements UserInfoCallback {
    private final AppUserInfoMgr owner;
    private final ServiceCallback callback;

    MyInfoSyncCallback(AppUserInfoMgr owner, ServiceCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        int myUid = owner.config.uid();
        AppUserInfoMap mine = null;
        // A null uids array counts as no match. If the own uid appears twice, the later entry
        // wins. infos is indexed alongside uids.
        for (int i = 0; uids != null && i < uids.length; i++) {
            if (uids[i] == myUid) {
                mine = infos[i];
            }
        }
        // A reply that lacks the own uid is reported as a timeout, not as success.
        if (mine == null) {
            if (callback != null) {
                callback.onFailed(AppUserInfoMgr.RES_TIMEOUT);
            }
            return;
        }
        // The save comes before onSuccess so the caller finds the new data already stored.
        owner.saveMyInfo(mine);
        if (callback != null) {
            callback.onSuccess(0);
        }
    }

    @Override
    public void onUserInfoFetchFailed(int reason) throws RemoteException {
        if (callback != null) {
            callback.onFailed(reason);
        }
    }
}
