/*
 * Bridges a service user-info callback to a GroupDBHandler.UserInfoListener. Each uid and its info
 * map are converted to a ContactInfoStruct using the owner's context, and the results are
 * collected into a map keyed by uid and handed to the listener. Failures are forwarded without the
 * result code.
 */
package com.yy.sdk.module.group;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.DebugConfig;
import com.yy.sdk.util.SdkLog;

import java.util.HashMap;

class UserInfoStubCallback implements UserInfoCallback {
    final GroupDBHandler owner;
    final GroupDBHandler.UserInfoListener callback;

    UserInfoStubCallback(GroupDBHandler owner, GroupDBHandler.UserInfoListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] infoMaps) throws RemoteException {
        HashMap<Integer, ContactInfoStruct> map = new HashMap<>();
        // uids and infoMaps are parallel arrays read at the same index, so infoMaps needs at least
        // uids.length entries. A repeated uid keeps the entry converted last.
        int length = uids.length;
        for (int i = 0; i < length; i++) {
            ContactInfoStruct info = CallStatusEncoder.toContactInfo(this.owner.context, uids[i], infoMaps[i]);
            map.put(Integer.valueOf(uids[i]), info);
            if (DebugConfig.enabled) {
                SdkLog.d("lorlator-group", "group db:[user info]uid:" + uids[i] + " => " + info);
            }
        }
        // With a null listener, the map is still built and then dropped.
        if (this.callback != null) {
            this.callback.onUserInfoLoaded(map);
        }
    }

    @Override
    public void onUserInfoFailed(int resCode) throws RemoteException {
        // The result code is not passed on; the listener only learns that loading failed.
        if (this.callback != null) {
            this.callback.onUserInfoFailed();
        }
    }
}
