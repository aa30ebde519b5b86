/*
 * Timeout task for a password change keyed by seqId in the owner's pendingCallbacks map. It takes
 * the entry out, passes error code 13 to its callback if one is set, and reports a stat record.
 */
package com.yy.sdk.module.app;

import android.os.RemoteException;
import sg.bigo.svcapi.report.SvcRequest;

class ModifyPwdTimeoutTask implements Runnable {
    final AppUserInfoMgr owner;
    final int            seqId;

    ModifyPwdTimeoutTask(AppUserInfoMgr owner2, int id) {
        this.owner = owner2;
        this.seqId = id;
    }

    @Override
    public void run() {
        AppUserInfoMgr.PendingCallback session;
        synchronized (this.owner.pendingCallbacks) {
            session = this.owner.pendingCallbacks.remove(Integer.valueOf(this.seqId));
        }
        if (!(session == null || session.callback == null)) {
            try {
                session.callback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The stat is sent whenever the entry was still pending, even if its callback is null. If
        // the entry was already removed, nothing happens.
        if (session != null) {
            this.owner.statReporter.report(new SvcRequest(6, 1, 694813));
        }
    }
}
