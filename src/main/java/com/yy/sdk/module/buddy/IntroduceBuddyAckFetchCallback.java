package com.yy.sdk.module.buddy;

import android.content.Intent;
import android.os.RemoteException;

import com.yy.sdk.database.BuddyCache;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.friend.FriendInfo;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.BaseLogger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles the user info fetched after an introduced buddy was accepted: it saves the new buddy
 * and, when the buddy was newly added, announces it.
 */
class IntroduceBuddyAckFetchCallback implements UserInfoCallback {
    final BuddyManager manager;
    final boolean added;
    final FriendInfo response;
    /**
     * The value is read when the info arrives, not when this object is built.
     */
    final AtomicInteger way;

    IntroduceBuddyAckFetchCallback(BuddyManager manager, boolean added, FriendInfo res, AtomicInteger way) {
        this.manager = manager;
        this.added = added;
        this.response = res;
        this.way = way;
    }

    @Override
    public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        // Only a reply about the introduced buddy counts.
        if (uids == null || uids.length == 0 || infos == null || infos.length == 0 || uids[0] != this.response.buddyUid) {
            return;
        }
        BuddyCache.getInstance(this.manager.context).saveBuddyInfo(this.response.buddyUid, infos[0], true, this.manager.contactsModule, this.way.get());
        // The info is saved in every matching case, but the broadcast goes out only for a newly
        // added buddy.
        if (this.added) {
            Intent intent = new Intent("com.yy.yymeet.action.NEW_FRIEND_PASSED");
            intent.putExtra("uid", this.response.buddyUid);
            this.manager.context.sendBroadcast(intent);
        }
    }

    @Override
    public void onUserInfoFetchFailed(int reason) throws RemoteException {
        // Masking logs the uid as unsigned, so -1 prints as 4294967295.
        BaseLogger.warn("lorlator-app", "BuddyManager.handleIntroduceBuddyResAck fetch uinfo failed:" + reason + ",uid:" + (this.response.buddyUid & 0xFFFFFFFFL));
    }
}
