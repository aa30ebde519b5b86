/*
 * Service callback for the user-info update made during the assigning screen's first-login check.
 * Both outcomes are only logged as warnings, with the error code included on failure, so neither
 * result changes the screen's flow. asBinder returns null.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback3;

class FirstLoginStatisCallback implements ServiceCallback3 {
    final RandomChatRoomAssigningActivity activity;

    FirstLoginStatisCallback(RandomChatRoomAssigningActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        BaseLogger.warn("RandomChatRoomAssignActivity", "checkFirstLoginStatis updateUserInfo success ");
    }

    @Override
    public void onFailed(int errorCode) throws RemoteException {
        BaseLogger.warn("RandomChatRoomAssignActivity", "checkFirstLoginStatis updateUserInfo fail " + errorCode);
    }
}
