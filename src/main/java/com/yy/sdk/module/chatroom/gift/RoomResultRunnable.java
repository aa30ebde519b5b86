/*
 * Delivers one room gift result, posted by RandomRoomCallbackStub, to the
 * ReportRoomGiftInfoListener its holder still yields, calling onReportRoomGiftInfo with the values
 * in constructor parameter order.
 */
package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

class RoomResultRunnable implements Runnable {
    final RandomRoomCallbackStub holder;
    final String information;
    final long roomId;
    final int resCode;
    final int roomFlowerCount;

    RoomResultRunnable(RandomRoomCallbackStub randomRoomCallbackStub, long roomId, int resCode, String information, int roomFlowerCount, int period) {
        this.holder = randomRoomCallbackStub;
        this.roomId = roomId;
        this.resCode = resCode;
        this.information = information;
        this.roomFlowerCount = roomFlowerCount;
        this.period = period;
    }
    /**
     * Declared after the constructor, but it is still a final field assigned there.
     */
    final int period;

    @Override
    public void run() {
        // If the holder yields null, the result is dropped; a RemoteException is only printed.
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
