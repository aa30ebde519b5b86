/*
 * Reduces a uid lookup to a uid-to-version map, keeping only the version field of each
 * AppUserInfoMap, and posts it to the main handler for the VersionCallback. Null arrays arrive as
 * onFailed, while a remote failure is not reported to the callback.
 */
package com.yy.iheima.outlets;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.DebugFlags;

import java.util.HashMap;

class VersionRemoteCallback implements com.yy.sdk.module.app.IUserInfoResultCallback {
    final UserInfoPuller owner;
    final UserInfoPuller.VersionCallback callback;

    VersionRemoteCallback(UserInfoPuller owner, UserInfoPuller.VersionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGetUserInfoSuccess(int[] uids, AppUserInfoMap[] infos) throws RemoteException {

        if (uids == null || infos == null) {
            owner.mainHandler.post(new VersionEmptyNotifier(this) );
            return;
        }

        HashMap<Integer, Integer> result = new HashMap<Integer, Integer>();

        int i = 0;
        for (int uid : uids) {

            // Example: uids [5] with infos[0].version 3 give {5: 3}; a repeated uid keeps its last
            // version.
            result.put(uid, infos[i].version);
            if (DebugFlags.enabled) {
                BaseLogger.info("yymeet-app", "[user info]uid:" + uid + " => " + infos[i].version);
            }
            i++;
        }

        owner.mainHandler.post(new VersionResultNotifier(this, result) );
    }

    @Override
    public void onGetUserInfoFailed(int resCode) throws RemoteException {
    }


}
