/*
 * Runs when a user-info request keyed by seqId gets no reply in time. It takes the pending entry
 * out of the owner's userInfoRequests map and fails the waiting request with error code 13. It
 * sends a stat record only if the entry was still pending and the task was built with needsNotify.
 */
package com.yy.sdk.module.app;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

class ConditionalTimeoutTask implements Runnable {
    final AppUserInfoMgr owner;
    final boolean        needsNotify;
    final int            seqId;

    ConditionalTimeoutTask(AppUserInfoMgr owner2, int id, boolean needsNotify2) {
        this.owner = owner2;
        this.seqId = id;
        this.needsNotify = needsNotify2;
    }

    @Override
    public void run() {
        AppUserInfoMgr.UserInfoRequest userInfoRequest;
        // The entry is removed under the map's lock, so only one party can take it. A null result
        // means it was already removed, and then no callback is made and no stat is sent.
        synchronized (this.owner.userInfoRequests) {
            userInfoRequest = this.owner.userInfoRequests.remove(Integer.valueOf(this.seqId));
        }
        if (!(userInfoRequest == null || userInfoRequest.request == null)) {
            try {
                userInfoRequest.request.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (!(userInfoRequest == null || !this.needsNotify)) {
            this.owner.statReporter.report(new SvcRequest(6, 1, 51485));
        }
    }
}
