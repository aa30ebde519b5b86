/*
 * When run, removes the pending entry for one seqId from the owner's pendingCallbacks. If that
 * entry is an AppShareInvitePullListener, it is answered with onError(13) as a timeout.
 */
package com.yy.sdk.dialback;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class AppShareInvitePullTimeout implements Runnable {
    final DialbackCallManager2 owner;
    final int seqId;

    AppShareInvitePullTimeout(DialbackCallManager2 owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        Object object = this.owner.pendingCallbacks.remove(Integer.valueOf(this.seqId));
        if (object instanceof AppShareInvitePullListener) {
            AppShareInvitePullListener callback = (AppShareInvitePullListener) object;
            // Masking with 0xffffffffL widens seqId to an unsigned value for the log. For example,
            // a seqId of -2 prints as 4294967294.
            BaseLogger.d(DialbackCallManager2.TAG, "sendAppShareInvitePullRequest timeout seqId(" + (this.seqId & 0xffffffffL) + ")");
            try {
                // This is the same code 13 that every other timeout runnable here reports.
                callback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
