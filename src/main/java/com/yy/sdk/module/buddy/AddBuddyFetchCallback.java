/*
 * Saves a peer's fetched user info after an add-buddy response, and may announce the new friend.
 * It acts only when the callback is not silent and the first fetched uid is the response's peer.
 * It then writes that info to the buddy cache along with the shared counter's current value. If
 * the response carries a non-empty status, it also broadcasts a new-friend-passed intent with the
 * peer uid. A failed fetch is only logged with the error code and peer uid.
 */
package com.yy.sdk.module.buddy;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.database.BuddyCache;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.friend.AddBuddyResWithMsg;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.BaseLogger;

import java.util.concurrent.atomic.AtomicInteger;

class AddBuddyFetchCallback implements UserInfoCallback {
    final BuddyManager manager;
    /**
     * The owner can change this counter; the value stored is read once, when the save happens, not
     * when the callback is built.
     */
    final AtomicInteger counter;
    final AddBuddyResWithMsg request;
    /**
     * When true, fetched info is ignored entirely: nothing is saved or broadcast.
     */
    final boolean silent;

    AddBuddyFetchCallback(BuddyManager manager, boolean silentFlag, AddBuddyResWithMsg res, AtomicInteger ts) {
        super();
        this.manager = manager;
        this.silent = silentFlag;
        this.request = res;
        this.counter = ts;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoFetched(int[] fetched_uids, AppUserInfoMap[] fetched_uinfos) throws RemoteException {
        // A silent callback, a null uid array or an empty uid array all fall through without
        // saving or broadcasting.
        if(!this.silent && fetched_uids != null && (fetched_uids.length > 0)) {
            // Only the first fetched entry is checked, and a reply led by any other uid is
            // dropped.
            if(fetched_uids[0] != this.request.peerUid) {
                return;
            }

            // The third argument is true here, whereas the add-me path in AddMeFetchCallback
            // passes false for the same slot.
            BuddyCache.getInstance(this.manager.context).saveBuddyInfo(this.request.peerUid, fetched_uinfos[0], true, this.manager.contactsModule, this.counter.get());
            // The broadcast depends only on status being non-null and non-empty, not on what it
            // contains.
            if(this.request.status != null && this.request.status.length > 0) {
                Intent intent = new Intent("com.yy.yymeet.action.NEW_FRIEND_PASSED");
                intent.putExtra("uid", this.request.peerUid);
                this.manager.context.sendBroadcast(intent);
            }

            return;
        }
    }

    @Override
    public void onUserInfoFetchFailed(int res) throws RemoteException {
        BaseLogger.warn("lorlator-app", "BuddyManager.handleAddBuddyRes fetch uinfo failed:" + res + ",uid:" + this.request.peerUid);
    }
}
