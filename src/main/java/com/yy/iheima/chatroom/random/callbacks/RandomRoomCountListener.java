/*
 * Stores the sum of the male and female user counts of random rooms as the online total, using the
 * application context. On failure it only logs the error and leaves the stored update time
 * unchanged.
 */
package com.yy.iheima.chatroom.random.callbacks;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.MyApplication;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.GetRdRoomUserCountListener;

final class RandomRoomCountListener implements GetRdRoomUserCountListener {

    @Override
    public void onUserCount(int male, int female) throws RemoteException {
        RandomRoomMonitor.saveOnlineTotal(MyApplication.getContext(), male + female);
    }

    @Override
    public void onFailure(int error) throws RemoteException {
        BaseLogger.warn("RandomRoomStaticInfo",
                "getRandomRoomUserCount fail:" + error);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
