/*
 * When run, removes this requestId from the owner's pendingRequests under that map's lock. If the
 * removed entry has a callback, it calls onOpFailed(13) on it. If the id is already gone, nothing
 * happens, and a RemoteException is only printed.
 */
package com.yy.sdk.module.buddy;

import android.os.RemoteException;

class PendingRequestDropTask implements Runnable {
    final BuddyManager owner;
    final int requestId;

    PendingRequestDropTask(BuddyManager manager, int req) {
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
