/*
 * Receives the male and female user counts of random rooms and stores their sum as the online
 * total. On failure it stores lastUpdateTime, the time of the previous update passed in when the
 * request was made, and logs the error code.
 */
package com.yy.iheima.chatroom.random.callbacks;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.GetRdRoomUserCountListener;

final class RandomRoomCountCallback implements GetRdRoomUserCountListener {

    final Context context;
    final long lastUpdateTime;

    RandomRoomCountCallback(Context context, long lastUpdateTime) {
        this.context = context;
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public void onUserCount(int male, int female) throws RemoteException {
        // Example: 12 male and 30 female store 42.
        RandomRoomMonitor.saveOnlineTotal(context, male + female);
    }

    @Override
    public void onFailure(int error) throws RemoteException {
        // Puts back the time of the previous update, so the next refresh retries at once.
        RandomRoomMonitor.saveLastUpdateTime(context, lastUpdateTime);
        BaseLogger.warn("RandomRoomStaticInfo",
                "getRandomRoomUserCount fail:" + error);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
