/*
 * When run, removes the pending entry for one seqId from the owner's pendingCallbacks. If that
 * entry is a HostRsp, it is answered with notifyHostResponse(0, null, 13, null) as a timeout.
 */
package com.yy.sdk.dialback;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class IHostRequestTimeout implements Runnable {
    final DialbackCallManager2 owner;
    final int seqId;

    IHostRequestTimeout(DialbackCallManager2 owner, int seqId) {
        this.owner = owner;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        Object object = this.owner.pendingCallbacks.remove(Integer.valueOf(this.seqId));
        // A null entry fails instanceof anyway, so nothing is called when no request is pending
        // for this seqId.
        if (object != null && (object instanceof HostRsp)) {
            HostRsp callback = (HostRsp) object;
            // This logs at verbose level, unlike the other timeout runnables here, which use
            // BaseLogger.d.
            BaseLogger.v(DialbackCallManager2.TAG, "sendIHostRequest timeout seqId(" + (this.seqId & 0xffffffffL) + ")");
            try {
                callback.notifyHostResponse(0, null, 13, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
