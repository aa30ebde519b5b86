/*
 * Runnable that, when run, hands an int id array and an AppUserInfoMap array to
 * UserInfoCallback.onSuccess in that order; a RemoteException is printed and swallowed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

final class UserInfoMapsTask implements Runnable {
    final UserInfoCallback target;
    final int[] ids;
    final AppUserInfoMap[] maps;

    /**
     * Both arrays are stored by reference rather than copied.
     */
    UserInfoMapsTask(UserInfoCallback listener, int[] ids, AppUserInfoMap[] maps) {
        this.target = listener;
        this.ids = ids;
        this.maps = maps;
    }

    @Override
    public void run() {
        try {
            this.target.onSuccess(this.ids, this.maps);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
