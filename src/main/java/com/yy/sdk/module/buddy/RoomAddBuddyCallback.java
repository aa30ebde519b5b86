/*
 * Handles the user-info lookup made after a room add-buddy response: if the lookup returns the
 * response's peerUid first, that user's info goes into the buddy cache with the flag true and the
 * current source value; a failed lookup is only logged.
 */
package com.yy.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.database.BuddyCache;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.friend.RoomAddBuddyRes;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.SdkLog;

import java.util.concurrent.atomic.AtomicInteger;

class RoomAddBuddyCallback implements UserInfoCallback {
    final BuddyManager buddyManager;
    final boolean skipUpdate;
    final RoomAddBuddyRes addBuddyRes;
    /**
     * Read with get() only when the info arrives, so it reflects the value at that time rather
     * than at construction.
     */
    final AtomicInteger source;

    RoomAddBuddyCallback(BuddyManager buddyManager, boolean skipUpdate, RoomAddBuddyRes roomAddBuddyRes, AtomicInteger atomicInteger) {
        this.buddyManager = buddyManager;
        this.skipUpdate = skipUpdate;
        this.addBuddyRes = roomAddBuddyRes;
        this.source = atomicInteger;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        // Only uids[0] is compared, and infos[0] is used as its matching entry; skipUpdate blocks
        // the write.
        if (!this.skipUpdate && uids != null && uids.length > 0 && uids[0] == this.addBuddyRes.peerUid) {
            BuddyCache.getInstance(this.buddyManager.context).updateBuddy(this.addBuddyRes.peerUid, infos[0], true, this.buddyManager.contactsModule, this.source.get());
        }
    }

    @Override
    public void onFetchFailed(int errCode) throws RemoteException {
        SdkLog.verbose("lorlator-app", "buddy#handleRoomAddBuddyRes fetch uinfo failed:" + errCode + ",uid:" + this.addBuddyRes.peerUid);
    }
}
