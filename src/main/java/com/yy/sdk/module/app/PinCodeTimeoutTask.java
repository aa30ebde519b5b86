/*
 * Timeout task for a password update with a PIN code. It removes the seqId entry from
 * pendingCallbacks, passes error code 13 to a non-null callback, and logs and reports the timeout.
 */
package com.yy.sdk.module.app;

import android.os.RemoteException;
import com.yy.sdk.util.BaseLogger;
import sg.bigo.svcapi.report.SvcRequest;

class PinCodeTimeoutTask implements Runnable {
    final AppUserInfoMgr owner;
    final int            seqId;

    PinCodeTimeoutTask(AppUserInfoMgr owner2, int id) {
        this.owner = owner2;
        this.seqId = id;
    }

    @Override
    public void run() {
        AppUserInfoMgr.PendingCallback session;
        // The lock on the shared map makes the removal atomic with respect to any other code that
        // locks the same map.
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
        // The log and stat depend only on the entry having been present, not on whether its
        // callback was set.
        if (session != null) {
            BaseLogger.info("lorlator-app", "AppUMgr:updatPasswordWithPinCode timeout.");
            this.owner.statReporter.report(new SvcRequest(6, 1, 511745));
        }
    }
}
