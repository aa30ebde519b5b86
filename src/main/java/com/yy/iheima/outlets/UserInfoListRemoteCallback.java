/*
 * Turns the answer to a fetchUsers call with chosen fields (sent through fetchUserInfosNoDB) into
 * a uid-to-ContactInfoStruct map. It posts that map, or a failure, to the main handler for the
 * caller's callback.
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

class UserInfoListRemoteCallback implements com.yy.sdk.module.app.IUserInfoResultCallback {
    final UserInfoPuller owner;
    final UserInfoPuller.UserInfoCallback callback;

    UserInfoListRemoteCallback(UserInfoPuller owner, UserInfoPuller.UserInfoCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGetUserInfoSuccess(int[] uids, AppUserInfoMap[] infos) throws RemoteException {

        // Null uids or infos reach the caller as onFailed, never as an empty map.
        if (uids == null || infos == null) {
            owner.mainHandler.post(new ListEmptyNotifier(this) );
            return;
        }

        HashMap<Integer, ContactInfoStruct> result = new HashMap<Integer, ContactInfoStruct>();

        int i = 0;
        for (int uid : uids) {

            // infos[i] pairs with the i-th uid; an infos array shorter than uids throws here, on
            // the binder thread.
            ContactInfoStruct user = CallStatusEncoder.toContactInfoStruct(owner.context, uid, infos[i]);
            result.put(uid, user);
            if (DebugFlags.enabled) {
                BaseLogger.info("yymeet-app", "[user info]uid:" + uid + " => " + user);
            }
            i++;
        }

        owner.mainHandler.post(new ListResultNotifier(this, result));
    }

    @Override
    public void onGetUserInfoFailed(int resCode) throws RemoteException {
        // resCode is dropped, so every remote failure looks the same to the caller.
        owner.mainHandler.post(new ListErrorNotifier(this));
    }


}
