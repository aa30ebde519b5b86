/*
 * Receives the buddy list that startBuddyVersionSync asked for and posts it, wrapped in a
 * BuddyVersionDispatcher, to the background handler, so the version comparison and database work
 * run off the binder thread.
 */
package com.yy.iheima.outlets;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.ThreadUtil;

class BuddyVersionRemoteCallback implements com.yy.sdk.module.app.IUserInfoResultCallback {
    final UserInfoPuller owner;

    BuddyVersionRemoteCallback(UserInfoPuller owner) {
        this.owner = owner;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGetUserInfoSuccess(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        ThreadUtil.getBackgroundHandler().post(new BuddyVersionDispatcher(this, uids, infos));
    }

    /**
     * A failed fetch is ignored, so local friend data stays as it was until the next sync.
     */
    @Override
    public void onGetUserInfoFailed(int resCode) throws RemoteException {
    }


}
