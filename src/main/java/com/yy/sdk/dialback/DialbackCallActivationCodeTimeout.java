/*
 * When run, removes the pending entry for one seqId from the owner's pendingCallbacks. If that
 * entry is a CallbackActivationCodeResListener, it is answered with onResult(0, 13, 0) as a
 * timeout. The 13 goes in the second argument, the position Proxy2 sends as appRet.
 */
package com.yy.sdk.dialback;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class DialbackCallActivationCodeTimeout implements Runnable {
    final DialbackCallManager2 owner;
    final int seqId;

    DialbackCallActivationCodeTimeout(DialbackCallManager2 owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        // The entry is removed whatever its type, so entries of other types are dropped without a
        // callback.
        Object object = this.owner.pendingCallbacks.remove(Integer.valueOf(this.seqId));
        if (object instanceof CallbackActivationCodeResListener) {
            CallbackActivationCodeResListener callback = (CallbackActivationCodeResListener) object;
            // Masking with 0xffffffffL logs seqId as unsigned. For example, a seqId of -1 prints
            // as 4294967295.
            BaseLogger.d(DialbackCallManager2.TAG, "sendDialbackCallActivationCodeRequest timeout seqId(" + (this.seqId & 0xffffffffL) + ")");
            if (callback != null) {
                try {
                    callback.onResult(0, 13, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
