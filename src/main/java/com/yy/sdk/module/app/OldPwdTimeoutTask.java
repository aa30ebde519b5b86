/*
 * Timeout task for a password update with the old password. It takes the seqId entry out of
 * pendingCallbacks under that map's lock and fails its callback with error code 13.
 */
package com.yy.sdk.module.app;

import android.os.RemoteException;
import com.yy.sdk.util.BaseLogger;
import sg.bigo.svcapi.report.SvcRequest;

class OldPwdTimeoutTask implements Runnable {
    final AppUserInfoMgr owner;
    final int            seqId;

    OldPwdTimeoutTask(AppUserInfoMgr owner2, int id) {
        this.owner = owner2;
        this.seqId = id;
    }

    @Override
    public void run() {
        AppUserInfoMgr.PendingCallback session;
        synchronized (this.owner.pendingCallbacks) {
            session = this.owner.pendingCallbacks.remove(Integer.valueOf(this.seqId));
        }
        // The callback is skipped when the entry was already taken or was stored without one.
        if (!(session == null || session.callback == null)) {
            try {
                session.callback.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The info log and the stat are produced only when this task actually took a pending
        // entry, so a reply that came first suppresses both.
        if (session != null) {
            BaseLogger.info("lorlator-app", "AppUMgr:updatPasswordWithOldPwd timeout.");
            this.owner.statReporter.report(new SvcRequest(6, 1, 51997));
        }
    }
}
