/*
 * Converts an account-column detail fetch into a uid-to-ContactInfoStruct map on the binder
 * thread. It then posts the map, or a failure, to the main handler, so the caller's
 * UserInfoCallback runs on the main thread.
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

class UserDetailRemoteCallback implements com.yy.sdk.module.app.IUserInfoResultCallback {
    final UserInfoPuller owner;
    final UserInfoPuller.UserInfoCallback callback;

    UserDetailRemoteCallback(UserInfoPuller owner, UserInfoPuller.UserInfoCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGetUserInfoSuccess(int[] uids, AppUserInfoMap[] infos) throws RemoteException {

        // Null arrays count as failure, not as an empty result; empty but non-null arrays give an
        // empty map.
        if (uids == null || infos == null) {
            owner.mainHandler.post(new EmptyResultNotifier(this) );
            return;
        }

        HashMap<Integer, ContactInfoStruct> result = new HashMap<Integer, ContactInfoStruct>();

        // i indexes infos in step with uids, so infos must be at least as long as uids.
        int i = 0;
        for (int uid : uids) {

            ContactInfoStruct user = CallStatusEncoder.toContactInfoStruct(owner.context, uid, infos[i]);
            // A uid that appears twice in uids keeps only its last converted entry.
            result.put(uid, user);
            if (DebugFlags.enabled) {
                BaseLogger.info("yymeet-app", "[user info]uid:" + uid + " => " + user);
            }
            i++;
        }

        owner.mainHandler.post(new ResultNotifier(this, result));
    }

    @Override
    public void onGetUserInfoFailed(int resCode) throws RemoteException {
        // Every failure code maps to the same onFailed; resCode is not passed on.
        owner.mainHandler.post(new RemoteErrorNotifier(this));
    }


}
