/*
 * Timeout adapter for getGiftByUid: when RequestTimeoutRunnable fails the request, the code
 * reaches the listener through onGetGiftStatus, the same method a non-200 response uses.
 */
package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

class GetGiftCallbackAdapter extends RandomRoomManager.AbstractServiceCallback {
    final GetGiftByUidListener listener;
    final RandomRoomManager manager;

    GetGiftCallbackAdapter(RandomRoomManager randomRoomManager, GetGiftByUidListener getGiftByUidListener) {
        randomRoomManager.super();
        this.manager = randomRoomManager;
        this.listener = getGiftByUidListener;
    }

    @Override
    public void onFailed(int resultCode) throws RemoteException {
        this.listener.onGetGiftStatus(resultCode);
    }
}
