/*
 * When run, removes the pending entry for one seqId from the owner's pendingCallbacks. If that
 * entry is a DialbackRequestCallback, it is answered with onError(13), and then a timeout for the
 * InviteRequest type is reported to the owner's connState.
 */
package com.yy.sdk.dialback;

import android.os.RemoteException;

import com.yy.sdk.proto.billing.InviteRequest;
import com.yy.sdk.service.DialbackRequestCallback;
import com.yy.sdk.util.BaseLogger;

import sg.bigo.svcapi.report.SvcRequest;

class UserCallbackInviteTimeout implements Runnable {
    final DialbackCallManager2 owner;
    final int seqId;

    UserCallbackInviteTimeout(DialbackCallManager2 owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        Object callback = this.owner.pendingCallbacks.remove(Integer.valueOf(this.seqId));
        // If the entry is missing or has a different type, nothing is reported.
        if (callback != null && (callback instanceof DialbackRequestCallback)) {
            DialbackRequestCallback callback2 = (DialbackRequestCallback) callback;
            BaseLogger.d(DialbackCallManager2.TAG, "userCallbackInvite timeout seqId(" + (this.seqId & 0xffffffffL) + ")");
            try {
                callback2.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // This runs after the RemoteException is caught, so the timeout is reported even if
            // the listener's process is gone.
            SvcRequest request = new SvcRequest(10, 1, InviteRequest.TYPEID);
            this.owner.connState.reportTimeout(request);
        }
    }
}
