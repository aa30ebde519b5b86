/*
 * Fails a pending call that got no response. It removes the seqId entry from the owner's
 * pendingCallbacks under that map's lock and passes error code 13 to its callback. No stat record
 * is sent.
 */
package com.yy.sdk.module.app;

import android.os.RemoteException;

class ResponseTimeoutTask implements Runnable {
    final AppUserInfoMgr owner;
    final int            seqId;

    ResponseTimeoutTask(AppUserInfoMgr owner2, int id) {
        this.owner = owner2;
        this.seqId = id;
    }

    @Override
    public void run() {
        AppUserInfoMgr.PendingCallback session;
        synchronized (this.owner.pendingCallbacks) {
            session = this.owner.pendingCallbacks.remove(Integer.valueOf(this.seqId));
        }
        // Nothing is called when the entry was already removed or has no callback.
        if (!(session == null || session.callback == null)) {
            try {
                session.callback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
