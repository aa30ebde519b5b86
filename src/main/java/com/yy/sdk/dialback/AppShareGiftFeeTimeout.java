/*
 * When run, removes the pending entry for one seqId from the owner's pendingCallbacks table. If
 * that entry is an AppShareGiftFeeListener, it is answered with onResult(13, null) as a timeout.
 */
package com.yy.sdk.dialback;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class AppShareGiftFeeTimeout implements Runnable {
    final DialbackCallManager2 owner;
    final int seqId;

    AppShareGiftFeeTimeout(DialbackCallManager2 owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        // The entry is removed whatever its type, so an entry of another type is dropped without
        // any callback.
        Object object = this.owner.pendingCallbacks.remove(Integer.valueOf(this.seqId));
        if (object instanceof AppShareGiftFeeListener) {
            AppShareGiftFeeListener callback = (AppShareGiftFeeListener) object;
            // seqId is logged as unsigned
            BaseLogger.d(DialbackCallManager2.TAG, "sendAppShareGiftFeeRequest timeout seqId(" + (this.seqId & 0xffffffffL) + ")");
            try {
                callback.onResult(13, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
