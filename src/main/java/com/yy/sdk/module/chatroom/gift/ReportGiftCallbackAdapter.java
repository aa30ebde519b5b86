/*
 * Timeout adapter for reportRoomGiftInfo: a failure code from RequestTimeoutRunnable goes to the
 * listener's onReportGiftInfo with an empty message, the same method a resCode 500 response uses.
 */
package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

class ReportGiftCallbackAdapter extends RandomRoomManager.AbstractServiceCallback {
    final ReportRoomGiftInfoListener listener;
    final RandomRoomManager manager;

    ReportGiftCallbackAdapter(RandomRoomManager randomRoomManager, ReportRoomGiftInfoListener reportRoomGiftInfoListener) {
        randomRoomManager.super();
        this.manager = randomRoomManager;
        this.listener = reportRoomGiftInfoListener;
    }

    @Override
    public void onFailed(int resultCode) throws RemoteException {
        this.listener.onReportGiftInfo(resultCode, "");
    }
}
