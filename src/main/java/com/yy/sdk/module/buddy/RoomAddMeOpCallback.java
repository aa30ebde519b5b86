/*
 * Handles the user-info lookup made after a room add-me operation response: when the lookup
 * returns the invitor's uid first, that user's info is written into the buddy cache with the flag
 * false and the operation's way as the source; a failed lookup is only logged.
 */
package com.yy.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.database.BuddyCache;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.friend.RoomAddMeOp;
import com.yy.sdk.protocol.friend.RoomAddMeOpRes;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.SdkLog;

class RoomAddMeOpCallback implements UserInfoCallback {
    final BuddyManager buddyManager;
    final boolean skipUpdate;
    final RoomAddMeOpRes opRes;
    /**
     * Only its way field is read, as the source value passed to the cache.
     */
    final RoomAddMeOp op;

    RoomAddMeOpCallback(BuddyManager buddyManager, boolean skipUpdate, RoomAddMeOpRes roomAddMeOpRes, RoomAddMeOp roomAddMeOp) {
        this.buddyManager = buddyManager;
        this.skipUpdate = skipUpdate;
        this.opRes = roomAddMeOpRes;
        this.op = roomAddMeOp;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        // skipUpdate blocks the write; infos[0] is taken as the entry for uids[0].
        if (!this.skipUpdate && uids != null && uids.length > 0 && uids[0] == this.opRes.invitor) {
            BuddyCache.getInstance(this.buddyManager.context).updateBuddy(this.opRes.invitor, infos[0], false, this.buddyManager.contactsModule, this.op.way);
        }
    }

    @Override
    public void onFetchFailed(int errCode) throws RemoteException {
        SdkLog.verbose("lorlator-app", "BuddyManager.handleRoomAddMeOpRes fetch uinfo failed:" + errCode + ",uid:" + this.opRes.invitor);
    }
}
