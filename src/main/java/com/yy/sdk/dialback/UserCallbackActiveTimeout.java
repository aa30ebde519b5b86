/*
 * When run, removes the pending entry for one seqId from the owner's pendingCallbacks. If that
 * entry is a CallbackActiveResListener, it is answered with onError(13). Only when needNotify was
 * set at construction is the timeout also reported to the owner's connState.
 */
package com.yy.sdk.dialback;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.proto.billing.VersionedRequest;

import sg.bigo.svcapi.report.SvcRequest;

class UserCallbackActiveTimeout implements Runnable {
    final boolean needNotify;
    final DialbackCallManager2 owner;
    final int seqId;

    UserCallbackActiveTimeout(DialbackCallManager2 owner, int seqId, boolean needNotify) {
        this.owner = owner;
        this.seqId = seqId;
        this.needNotify = needNotify;
    }

    @Override
    public void run() {
        Object callback = this.owner.pendingCallbacks.remove(Integer.valueOf(this.seqId));
        // A null entry or an entry of another type produces no callback and no report, even when
        // needNotify is true.
        if (callback != null && (callback instanceof CallbackActiveResListener)) {
            CallbackActiveResListener callback2 = (CallbackActiveResListener) callback;
            BaseLogger.d(DialbackCallManager2.TAG, "userCallbackActive timeout seqId(" + (this.seqId & 0xffffffffL) + ")");
            try {
                callback2.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The report comes after the listener call, so a RemoteException from onError does not
            // stop it.
            if (this.needNotify) {
                SvcRequest request = new SvcRequest(10, 1, VersionedRequest.TYPEID);
                this.owner.connState.reportTimeout(request);
            }
        }
    }
}
