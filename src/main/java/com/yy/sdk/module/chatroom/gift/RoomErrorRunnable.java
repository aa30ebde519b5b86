/*
 * Delivers an error code and message from RandomRoomCallbackStub.onReportGiftInfo to the listener
 * its holder still yields, on the handler it was posted to. When no listener is left the report is
 * dropped, and a RemoteException is only printed.
 */
package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

class RoomErrorRunnable implements Runnable {
    final RandomRoomCallbackStub holder;
    final int res;
    final String msg;

    RoomErrorRunnable(RandomRoomCallbackStub randomRoomCallbackStub, int res, String msg) {
        this.holder = randomRoomCallbackStub;
        this.res = res;
        this.msg = msg;
    }

    @Override
    public void run() {
        ReportRoomGiftInfoListener listener = (ReportRoomGiftInfoListener) this.holder.holder.get();
        if (listener != null) {
            try {
                listener.onReportGiftInfo(this.res, this.msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
