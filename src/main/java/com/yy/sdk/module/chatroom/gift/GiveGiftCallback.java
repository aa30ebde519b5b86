package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

import com.yy.sdk.module.MainThreadCall;
import com.yy.sdk.util.WeakReferenceHolder;

/**
 * The binder side of a give-gift request: holds the app's listener weakly and delivers both
 * answers on the main thread, so a screen that is gone is neither kept alive nor called.
 */
final class GiveGiftCallback extends GiveGiftListener.Stub {
    /**
     * A weak reference, so a closed screen can be collected before the service answers.
     */
    final WeakReferenceHolder holder;

    GiveGiftCallback(WeakReferenceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onGiveGiftResult(int resCode, String info, int giftTypeId, int giftCount, int fullSend,
            int roomFlowerCount) throws RemoteException {
        // The callback itself goes to the runnable instead of a resolved listener, so no listener
        // is fetched here on the binder thread.
        GameAndGiftHelper.mainHandler.post(
                new GiftResultRunnable(this, resCode, info, giftTypeId, giftCount, fullSend, roomFlowerCount));
    }

    @Override
    public void onGiveGift(int resCode, String info) throws RemoteException {
        // Resolved now, on the binder thread; null once the screen holding the listener has been
        // collected.
        GiveGiftListener listener = (GiveGiftListener) holder.get();
        MainThreadCall.post(listener, l -> l.onGiveGift(resCode, info));
    }
}
