/*
 * Reacts to the re-fetch of buddies whose version changed by broadcasting
 * CONTACT_LIST_NEED_REFRESH with those uids under NeedRefreshUid; the returned infos are not read
 * here.
 */
package com.yy.iheima.outlets;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import java.util.ArrayList;

class ContactRefreshRemoteCallback implements com.yy.sdk.module.app.IUserInfoResultCallback {
    final UserInfoPuller owner;

    ContactRefreshRemoteCallback(UserInfoPuller owner) {
        this.owner = owner;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGetUserInfoSuccess(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        // only need to refresh the given uids
        ArrayList<Integer> freshUid = new ArrayList<Integer>();
        // Boxes each uid because putIntegerArrayListExtra takes an ArrayList<Integer>, not an int
        // array.
        for (int i = 0; i < uids.length; i++) {
            freshUid.add(uids[i]);
        }
        // broadcast
        Intent intent = new Intent("com.yy.yymeet.action.CONTACT_LIST_NEED_REFRESH");
        intent.putIntegerArrayListExtra("NeedRefreshUid", freshUid);
        // The broadcast goes out through the puller's shared context.
        owner.context.sendBroadcast(intent);
    }

    @Override
    public void onGetUserInfoFailed(int resCode) throws RemoteException {
    }


}
