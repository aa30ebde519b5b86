package com.yy.sdk.module.chatroom.gift;

import android.os.RemoteException;

import com.yy.sdk.util.WeakReferenceHolder;

/**
 * The binder side of a flower query: holds the app's listener weakly and delivers the answer on
 * the main thread.
 */
final class GetGiftByUidCallback extends GetGiftByUidListener.Stub {
    /**
     * Weak, so a screen that is gone can be collected while the query is still pending.
     */
    final WeakReferenceHolder holder;

    GetGiftByUidCallback(WeakReferenceHolder holder) {
        this.holder = holder;
    }

    private GetGiftByUidListener listener() {
        return (GetGiftByUidListener) holder.get();
    }

    @Override
    public void onGetGiftResult(int uid, int resCode, String info, int flowerSendCount, int flowerRecvCount,
            int roomFlowerCount) throws RemoteException {
        post(l -> l.onGetGiftResult(uid, resCode, info, flowerSendCount, flowerRecvCount, roomFlowerCount));
    }

    @Override
    public void onGetGiftStatus(int resCode) throws RemoteException {
        post(l -> l.onGetGiftStatus(resCode));
    }

    private void post(com.yy.sdk.module.MainThreadCall.Event<GetGiftByUidListener> event) {
        // Resolved here on the binder thread. A listener already collected gets nothing; one
        // resolved here stays strongly reachable until the posted call has run.
        final GetGiftByUidListener l = listener();
        if (l == null) {
            return;
        }
        GameAndGiftHelper.mainHandler.post(() -> {
            try {
                event.send(l);
            } catch (RemoteException e) {
                // A RemoteException from the listener is only printed; it never reaches the
                // service.
                e.printStackTrace();
            }
        });
    }
}
