/*
 * Handles the user-info lookup made after a buddy introduction: when the lookup returns the
 * introduced friend's uid first, that user's info is written into the buddy cache with the flag
 * false and the current source value; a failed lookup is only logged.
 */
package com.yy.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.database.BuddyCache;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.friend.FriendInfo;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.SdkLog;

import java.util.concurrent.atomic.AtomicInteger;

class IntroduceBuddyCallback implements UserInfoCallback {
    final BuddyManager buddyManager;
    final boolean skipUpdate;
    final FriendInfo friendInfo;
    /**
     * Read with get() only when the info arrives, so a change made after this callback was created
     * is still picked up.
     */
    final AtomicInteger source;

    IntroduceBuddyCallback(BuddyManager buddyManager, boolean skipUpdate, FriendInfo friendInfo, AtomicInteger atomicInteger) {
        this.buddyManager = buddyManager;
        this.skipUpdate = skipUpdate;
        this.friendInfo = friendInfo;
        this.source = atomicInteger;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        // skipUpdate blocks the write outright; only the first uid is checked, and infos[0] is
        // taken as its entry when uids is non-empty.
        if (!this.skipUpdate && uids != null && uids.length > 0 && uids[0] == this.friendInfo.uid) {
            BuddyCache.getInstance(this.buddyManager.context).updateBuddy(this.friendInfo.uid, infos[0], false, this.buddyManager.contactsModule, this.source.get());
        }
    }

    @Override
    public void onFetchFailed(int errCode) throws RemoteException {
        SdkLog.verbose("lorlator-app", "BuddyManager.handleIntroduceBuddyResAckMsg fetch uinfo failed:" + errCode + ",uid:" + this.friendInfo.uid);
    }
}
