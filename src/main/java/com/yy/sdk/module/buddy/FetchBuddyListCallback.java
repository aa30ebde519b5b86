/*
 * Collects user info for one batch of a buddy-list fetch whose batches share one pendingBatches
 * set. Each success writes the info into the buddy cache and removes its batch; the callback whose
 * removal empties the set starts the black-list fetch. Failures go straight to the manager.
 */
package com.yy.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import java.util.HashSet;
import java.util.List;

class FetchBuddyListCallback implements UserInfoCallback {
    final BuddyListManager buddyListManager;
    final List batch;
    final HashSet pendingBatches;

    FetchBuddyListCallback(BuddyListManager buddyListManager, HashSet hashSet, List batch) {
        this.buddyListManager = buddyListManager;
        this.pendingBatches = hashSet;
        this.batch = batch;
    }

    @Override
    public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        this.buddyListManager.updateBuddyCache(uids, infos);
        // Removal and the emptiness check share one lock, so two batches finishing together cannot
        // both be the one that empties the set.
        synchronized (this.pendingBatches) {
            this.pendingBatches.remove(this.batch);
            // Once every batch has been fetched, continue with the black list.
            if (this.pendingBatches.isEmpty()) {
                if (BaseLogger.debuggable) {
                    BaseLogger.info("yymeet-contact", "fetching buddy list finished!!!");
                }
                this.buddyListManager.fetchBlackList();
            }
        }
    }

    @Override
    public void onFetchFailed(int errCode) throws RemoteException {
        // The failed batch stays in pendingBatches, so this path never leads to fetchBlackList.
        this.buddyListManager.onFetchDetailFailed(errCode);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
