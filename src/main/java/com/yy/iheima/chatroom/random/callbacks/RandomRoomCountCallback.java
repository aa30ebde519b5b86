package com.yy.iheima.chatroom.random.callbacks;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.Logger2;
import com.yy.sdk.module.chatroom.GetRdRoomUserCountListener;

/**
 * Updates the stored random-room user count with the sum of both counts the server returns.
 */
final class RandomRoomCountCallback implements GetRdRoomUserCountListener {

    final Context context;
    final long roomId;

    RandomRoomCountCallback(Context context, long roomId) {
        this.context = context;
        this.roomId = roomId;
    }

    @Override
    public void onUserCount(int c0, int c1) throws RemoteException {
        RandomRoomStaticInfo.updateUserCount(context, c0 + c1);
    }

    @Override
    public void onFailure(int error) throws RemoteException {
        // On failure, roomId is passed to updateUserCount where a count would normally go.
        RandomRoomStaticInfo.updateUserCount(context, roomId);
        Logger2.warn("RandomRoomStaticInfo",
                "getRandomRoomUserCount fail:" + error);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
