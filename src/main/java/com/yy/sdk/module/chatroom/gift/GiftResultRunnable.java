/*
 * Carries one give-gift result to the GiveGiftListener held by a GiveGiftCallback's holder, and
 * calls onGiveGiftResult with the captured values when it runs. The values are copied in the
 * constructor, so the call can happen later on whatever handler runs this.
 */
package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

class GiftResultRunnable implements Runnable {
    final GiveGiftCallback callback;
    final int code;
    final String info;
    final int giftTypeId;
    final int giftCount;
    final int fullSend;
    final int roomFlowerCount;

    GiftResultRunnable(GiveGiftCallback giveGiftCallback, int code, String info, int giftTypeId, int giftCount, int fullSend, int roomFlowerCount) {
        this.callback = giveGiftCallback;
        this.code = code;
        this.info = info;
        this.giftTypeId = giftTypeId;
        this.giftCount = giftCount;
        this.fullSend = fullSend;
        this.roomFlowerCount = roomFlowerCount;
    }

    @Override
    public void run() {
        // A null from the holder means no listener remains, so the result is dropped; a
        // RemoteException is only printed.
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
