/*
 * Binder-side ReportRoomGiftInfoListener that moves each callback onto
 * GameAndGiftHelper.mainHandler: error reports become a RoomErrorRunnable and room results a
 * RoomResultRunnable, and both look up the real listener through holder when they run.
 */
package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

import com.yy.sdk.util.WeakReferenceHolder;

final class RandomRoomCallbackStub extends ReportRoomGiftInfoListener.Stub {
    final WeakReferenceHolder holder;

    RandomRoomCallbackStub(WeakReferenceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onReportGiftInfo(int res, String msg) throws RemoteException {
        GameAndGiftHelper.mainHandler.post(new RoomErrorRunnable(this, res, msg));
    }

    @Override
    public void onReportRoomGiftInfo(long groupId, int remain, String msg, int period, int ownerUid) throws RemoteException {
        GameAndGiftHelper.mainHandler.post(new RoomResultRunnable(this, groupId, remain, msg, period, ownerUid));
    }
}
