/*
 * When run, removes the pending entry for one seqId from the owner's pendingCallbacks. If that
 * entry is a CallStateCallback, it is answered with onError(13), and then a timeout for the
 * UserCallbackPull type is reported to the owner's connState.
 */
package com.yy.sdk.dialback;

import android.os.RemoteException;

import com.yy.sdk.proto.billing.UserCallbackPull;
import com.yy.sdk.util.BaseLogger;

import sg.bigo.svcapi.report.SvcRequest;

class UserCallbackPullTimeout implements Runnable {
    final DialbackCallManager2 owner;
    final int seqId;

    UserCallbackPullTimeout(DialbackCallManager2 owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        Object callback = this.owner.pendingCallbacks.remove(Integer.valueOf(this.seqId));
        // If the entry is missing or of another type, neither the callback nor the report happens.
        if (callback != null && (callback instanceof CallStateCallback)) {
            CallStateCallback callback2 = (CallStateCallback) callback;
            BaseLogger.d(DialbackCallManager2.TAG, "userCallbackPull timeout seqId(" + (this.seqId & 0xffffffffL) + ")");
            try {
                callback2.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // This comes after the try/catch, so it runs even when onError throws RemoteException.
            SvcRequest request = new SvcRequest(10, 1, UserCallbackPull.TYPEID);
            this.owner.connState.reportTimeout(request);
        }
    }
}
