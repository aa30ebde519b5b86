/*
 * Timeout for a pending contacts-sync-flag request. It removes the entry keyed by requestId from
 * the owner's pendingSyncFlags under that map's lock. If an entry was still there with a callback,
 * it reports failure code 13 to it.
 */
package com.yy.sdk.module.buddy;

import android.os.RemoteException;

class IntRequestTimeoutTask implements Runnable {
    final BuddyManager owner;
    final int requestId;

    IntRequestTimeoutTask(BuddyManager manager, int req) {
        super();
        this.owner = manager;
        this.requestId = req;
    }

    @Override
    public void run() {
        BuddyManager.ContactsSyncFlagCallback pending = null;
        // Removal under the map's lock means only one remover obtains the entry, so a missing
        // entry reports nothing.
        synchronized(this.owner.pendingSyncFlags) {
            pending = this.owner.pendingSyncFlags.remove(Integer.valueOf(this.requestId));
        }

        if(pending != null && pending.callback != null) {
            try {
                pending.callback.onFailed(13);
            }
            catch(RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
