/*
 * Timeout task for a user-info request. It takes the seqId entry out of userInfoRequests under
 * that map's lock and hands error code 13 to the waiting request.
 */
package com.yy.sdk.module.app;

import android.os.RemoteException;

class SeqTimeoutTask implements Runnable {
    final AppUserInfoMgr owner;
    final int            seqId;

    SeqTimeoutTask(AppUserInfoMgr owner2, int id) {
        this.owner = owner2;
        this.seqId = id;
    }

    @Override
    public void run() {
        AppUserInfoMgr.UserInfoRequest userInfoRequest;
        synchronized (this.owner.userInfoRequests) {
            // A null result means the request was already removed from the map, and then nothing
            // further happens.
            userInfoRequest = this.owner.userInfoRequests.remove(Integer.valueOf(this.seqId));
        }
        // Both a missing entry and an entry without a request are skipped.
        if (!(userInfoRequest == null || userInfoRequest.request == null)) {
            try {
                userInfoRequest.request.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
