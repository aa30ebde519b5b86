package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

/**
 * Delivers a room gift report on the main thread. The constructor's fourth int argument is stored
 * as roomFlowerCount, and the listener call passes the stored fields back in its own order.
 */
class RoomResultRunnable implements Runnable {
    final RandomRoomCallbackStub holder;
    final String information;
    final long roomId;
    final int resCode;
    final int roomFlowerCount;

    RoomResultRunnable(RandomRoomCallbackStub randomRoomCallbackStub, long j, int i, String str, int i2, int i3) {
        this.holder = randomRoomCallbackStub;
        this.roomId = j;
        this.resCode = i;
        this.information = str;
        this.roomFlowerCount = i2;
        this.period = i3;
    }
    final int period;

    @Override
    public void run() {
        ReportRoomGiftInfoListener listener = (ReportRoomGiftInfoListener) this.holder.holder.get();
        if (listener != null) {
            try {
                listener.onReportRoomGiftInfo(this.roomId, this.resCode, this.information, this.roomFlowerCount, this.period);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
