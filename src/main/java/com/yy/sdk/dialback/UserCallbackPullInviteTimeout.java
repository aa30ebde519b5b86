/*
 * When run, removes the pending entry for one seqId from the owner's pendingCallbacks. If that
 * entry is a CallbackPullInviteResListener, it is answered with onError(13). Unlike the pull and
 * invite timeouts, it does not call connState.reportTimeout.
 */
package com.yy.sdk.dialback;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class UserCallbackPullInviteTimeout implements Runnable {
    final DialbackCallManager2 owner;
    final int seqId;

    UserCallbackPullInviteTimeout(DialbackCallManager2 owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        // The entry is removed whatever its type, so a mismatched entry is dropped without a
        // callback.
        Object callback = this.owner.pendingCallbacks.remove(Integer.valueOf(this.seqId));
        if (callback != null && (callback instanceof CallbackPullInviteResListener)) {
            CallbackPullInviteResListener callback2 = (CallbackPullInviteResListener) callback;
            BaseLogger.d(DialbackCallManager2.TAG, "userCallbackPullInvite timeout seqId(" + (this.seqId & 0xffffffffL) + ")");
            try {
                callback2.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
