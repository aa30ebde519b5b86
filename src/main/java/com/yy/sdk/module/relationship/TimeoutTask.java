/*
 * Runnable that fires when a request's wait runs out. It removes the entry for seqId from
 * manager.pendingRequests under that map's lock. Only if the entry was still there does it log the
 * timeout and call the entry's callback with result code 13.
 */
package com.yy.sdk.module.relationship;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class TimeoutTask implements Runnable {
    final RelationManagerImpl manager;
    final int seqId;
    final String tag;

    TimeoutTask(RelationManagerImpl manager, int seqId, String tag) {
        this.manager = manager;
        this.seqId = seqId;
        this.tag = tag;
    }

    public void run() {
        RelationManagerImpl.PendingRequest request;
        synchronized (this.manager.pendingRequests) {
            // Because the entry is taken out under the map's lock, a second run for the same seqId
            // finds nothing and does nothing.
            request = this.manager.pendingRequests.remove(Integer.valueOf(this.seqId));
        }
        if (request != null) {
            // seqId is logged as an unsigned value
            BaseLogger.v("lorlator-relation", RelationManagerImpl.TAG + this.tag + " timeout seqId:" + (((long) this.seqId) & 4294967295L) + " [" + this.manager + "]");
            try {
                // An entry without a callback is still removed and logged, just not reported.
                if (request.callback != null) {
                    request.callback.onResult(13);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
