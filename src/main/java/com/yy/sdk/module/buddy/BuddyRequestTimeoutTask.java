/*
 * Expires one request in the manager's shared pendingRequests map: run removes the seq entry and,
 * if it carries a callback, logs a warning and fails it with code 13; no report is filed.
 */
package com.yy.sdk.module.buddy;

import android.os.RemoteException;

import com.yy.sdk.util.SdkLog;

class BuddyRequestTimeoutTask implements Runnable {
    final BuddyManager buddyManager;
    final int seq;

    BuddyRequestTimeoutTask(BuddyManager buddyManager, int seq) {
        this.buddyManager = buddyManager;
        this.seq = seq;
    }

    @Override
    public void run() {
        BuddyManager.PendingRequest pendingRequest;
        // Only the caller that removes the entry under this lock acts on it; null means there is
        // nothing left to fail.
        synchronized (this.buddyManager.pendingRequests) {
            pendingRequest = this.buddyManager.pendingRequests.remove(Integer.valueOf(this.seq));
        }
        if (pendingRequest != null && pendingRequest.callback != null) {
            SdkLog.warn("lorlator-app", "buddy#requestRoomAddBuddy timeout:" + this.seq);
            try {
                pendingRequest.callback.onRequestFailed(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
