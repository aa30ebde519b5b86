/*
 * Serves the full-column fetchUsers path. It converts each returned AppUserInfoMap to a
 * ContactInfoStruct keyed by uid. It then posts a result, empty or error notifier to the main
 * handler, so UserInfoCallback methods run on the main thread.
 */
package com.yy.iheima.outlets;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.DebugFlags;

import java.util.HashMap;

class UserInfoRemoteCallback implements com.yy.sdk.module.app.IUserInfoResultCallback {
    final UserInfoPuller owner;
    final UserInfoPuller.UserInfoCallback callback;

    UserInfoRemoteCallback(UserInfoPuller owner, UserInfoPuller.UserInfoCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGetUserInfoSuccess(int[] uids, AppUserInfoMap[] infos) throws RemoteException {

        // Either array null counts as failure; an empty but non-null pair gives an empty map
        // through onUsersLoaded.
        if (uids == null || infos == null) {
            owner.mainHandler.post(new UserInfoEmptyNotifier(this) );
            return;
        }

        HashMap<Integer, ContactInfoStruct> result = new HashMap<Integer, ContactInfoStruct>();

        // Example: uids [7, 9] with infos [a, b] give {7: converted a, 9: converted b}; infos must
        // be at least as long as uids.
        int i = 0;
        for (int uid : uids) {

            ContactInfoStruct user = CallStatusEncoder.toContactInfoStruct(owner.context, uid, infos[i]);
            result.put(uid, user);
            if (DebugFlags.enabled) {
                BaseLogger.info("yymeet-app", "[user info]uid:" + uid + " => " + user);
            }
            i++;
        }

        owner.mainHandler.post(new UserInfoResultNotifier(this, result));
    }

    @Override
    public void onGetUserInfoFailed(int resCode) throws RemoteException {
        // The result code is not passed on; every failure reaches the caller as the same onFailed.
        owner.mainHandler.post(new UserInfoErrorNotifier(this));
    }


}
