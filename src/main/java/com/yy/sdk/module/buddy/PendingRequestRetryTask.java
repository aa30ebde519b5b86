/*
 * Removes the pending request for this requestId from the owner's pendingRequests inside a lock on
 * that map. When the entry and its callback exist, it fails the callback with code 13. A missing
 * entry is a no-op, and a RemoteException is only printed.
 */
package com.yy.sdk.module.buddy;

import android.os.RemoteException;

class PendingRequestRetryTask implements Runnable {
    final BuddyManager owner;
    final int requestId;

    PendingRequestRetryTask(BuddyManager manager, int req) {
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
