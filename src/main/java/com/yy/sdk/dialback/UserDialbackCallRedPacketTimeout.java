/*
 * When run, removes the pending entry for one seqId from the owner's pendingCallbacks. If that
 * entry is a DialbackDataCallback, it is answered with onError(13) as a timeout, and no report is
 * made to connState.
 */
package com.yy.sdk.dialback;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class UserDialbackCallRedPacketTimeout implements Runnable {
    final DialbackCallManager2 owner;
    final int seqId;

    UserDialbackCallRedPacketTimeout(DialbackCallManager2 owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        // Removal happens whatever the entry's type, so an entry of another type is dropped
        // without any callback.
        Object object = this.owner.pendingCallbacks.remove(Integer.valueOf(this.seqId));
        if (object != null && (object instanceof DialbackDataCallback)) {
            DialbackDataCallback callback = (DialbackDataCallback) object;
            // Masking with 0xffffffffL logs seqId as unsigned. For example, a seqId of -5 prints
            // as 4294967291.
            BaseLogger.d(DialbackCallManager2.TAG, "sendUserDialbackCallRedPacketRequest timeout seqId(" + (this.seqId & 0xffffffffL) + ")");
            try {
                callback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
