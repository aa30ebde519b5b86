/*
 * Handles the server lookup of app users by phone number. A failure or an empty uid list falls
 * back to the service's official-line check. Otherwise the first uid and its info map become the
 * service's current contact, the caller info is drawn into the avatar and the window is scheduled
 * to show.
 */
package com.yy.iheima.floatwindow;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

class UidFetchCallback implements UserInfoCallback {
    final FloatingWindowService service;
    final YYAvatar avatar;
    final String phone;

    UidFetchCallback(FloatingWindowService service, YYAvatar avatar, String phone) {
        this.service = service;
        this.avatar = avatar;
        this.phone = phone;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFetchFailed(int error) throws RemoteException {
        BaseLogger.info("FloatingWindowService", "pullUidFromServerByPhone onFetchFailed" + error);
        this.service.checkWeihuiOfficialLine2(this.avatar, this.phone);
    }

    @Override
    public void onFetchSucceed(int[] uids, AppUserInfoMap[] structs) throws RemoteException {
        BaseLogger.info("FloatingWindowService", "pullUidFromServerByPhone onFetchSucceed");
        if (uids == null || uids.length == 0) {
            this.service.checkWeihuiOfficialLine2(this.avatar, this.phone);
            return;
        }
        // Only the first uid and its matching info entry are used; any further matches are
        // ignored.
        this.service.contactStruct = CallStatusEncoder.buildContactStruct(this.service, uids[0], structs[0]);
        this.service.fillCallerInfo(this.avatar, this.phone);
        this.service.postShowMessage();
    }
}
