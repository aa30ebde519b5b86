package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

/**
 * Carries a give-gift result so it can be delivered on another thread. The listener is weakly held
 * and dropped silently if it has already been collected.
 */
class GiftResultRunnable implements Runnable {
    final GiveGiftCallback callback;
    final int code;
    final String info;
    final int giftTypeId;
    final int giftCount;
    final int fullSend;
    final int roomFlowerCount;

    GiftResultRunnable(GiveGiftCallback giveGiftCallback, int i, String str, int i1, int i2, int i3, int i4) {
        this.callback = giveGiftCallback;
        this.code = i;
        this.info = str;
        this.giftTypeId = i1;
        this.giftCount = i2;
        this.fullSend = i3;
        this.roomFlowerCount = i4;
    }

    @Override
    public void run() {
        GiveGiftListener giveGiftListener = (GiveGiftListener) this.callback.holder.get();
        if (giveGiftListener != null) {
            try {
                giveGiftListener.onGiveGiftResult(this.code, this.info, this.giftTypeId, this.giftCount, this.fullSend, this.roomFlowerCount);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
