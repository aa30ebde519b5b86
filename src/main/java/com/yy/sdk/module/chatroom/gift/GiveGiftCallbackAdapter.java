/*
 * Timeout adapter for giveGift: a failure code from RequestTimeoutRunnable reaches the listener's
 * onGiveGift with empty info, the same method used for non-200 responses.
 */
package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

class GiveGiftCallbackAdapter extends RandomRoomManager.AbstractServiceCallback {
    final GiveGiftListener listener;
    final RandomRoomManager manager;

    GiveGiftCallbackAdapter(RandomRoomManager randomRoomManager, GiveGiftListener giveGiftListener) {
        randomRoomManager.super();
        this.manager = randomRoomManager;
        this.listener = giveGiftListener;
    }

    @Override
    public void onFailed(int resultCode) throws RemoteException {
        this.listener.onGiveGift(resultCode, "");
    }
}
