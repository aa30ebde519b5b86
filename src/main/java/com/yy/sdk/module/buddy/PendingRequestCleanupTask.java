/*
 * Runnable that takes the pending request with this requestId out of the owner's pendingRequests
 * map under the map's lock. If an entry was still there with a callback, it reports onOpFailed(13)
 * to it. A RemoteException from the callback is only printed, and an already-removed id does
 * nothing.
 */
package com.yy.sdk.module.buddy;

import android.os.RemoteException;

class PendingRequestCleanupTask implements Runnable {
    final BuddyManager owner;
    final int requestId;

    PendingRequestCleanupTask(BuddyManager manager, int req) {
        super();
        this.owner = manager;
        this.requestId = req;
    }

    @Override
    public void run() {
        BuddyManager.PendingRequest pending = null;
        synchronized(this.owner.pendingRequests) {
            pending = this.owner.pendingRequests.remove(Integer.valueOf(this.requestId));
        }

        if(pending != null && pending.callback != null) {
            try {
                pending.callback.onOpFailed(13);
            }
            catch(RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
