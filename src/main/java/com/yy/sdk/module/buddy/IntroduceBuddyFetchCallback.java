/*
 * Handles user info fetched for an introduce-buddy message, which needs names for both the
 * introducer (fromUid) and the introduced peer. It accepts the two entries in either order,
 * depending on whether the first uid is the introducer or the peer. When both nicknames are found,
 * it adds the peer as an introduced buddy. A notification naming the introducer is shown only when
 * that add returns true, and missing names are logged.
 */
package com.yy.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.database.BuddyCache;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.friend.IntroduceBuddyReq;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.BaseLogger;

class IntroduceBuddyFetchCallback implements UserInfoCallback {
    final BuddyManager manager;
    final IntroduceBuddyReq request;

    IntroduceBuddyFetchCallback(BuddyManager manager, IntroduceBuddyReq req) {
        super();
        this.manager = manager;
        this.request = req;
    }

    @Override
    public void onUserInfoFetched(int[] fetched_uids, AppUserInfoMap[] fetched_uinfos) throws RemoteException {
        // At least two uids and two infos are required; with fewer, nothing happens and nothing is
        // logged.
        if((fetched_uids != null) && (fetched_uids.length > 1) && (fetched_uinfos.length > 1)) {
            String peerName = null;
            String friendName = null;
            // Only the first uid decides the order, and the second entry is taken as the other
            // party. If the first uid matches neither party, both names stay null and the warning
            // below is logged.
            if (fetched_uids[0] == this.request.fromUid) {
                friendName = fetched_uinfos[0].infos.get("nick_name");
                peerName = fetched_uinfos[1].infos.get("nick_name");
            } else if (fetched_uids[0] == this.request.peerUid) {
                peerName = fetched_uinfos[0].infos.get("nick_name");
                friendName = fetched_uinfos[1].infos.get("nick_name");
            }
            
            // A null from either nick_name lookup skips the add and logs which name was missing.
            if((peerName != null) && (friendName != null)) {
                if(BuddyCache.getInstance(this.manager.context).addIntroducedBuddy(this.request.peerUid, peerName, this.request.fromUid)) {
                    NotificationHelper.notifyMyBuddyIntroduce(this.manager.context, new String(friendName));
                    return;
                }

                return;
            }
            
            BaseLogger.warn("lorlator-app", "handleIntroduceBuddyMsg: peername=" + (peerName == null?"null":peerName) + ", fromname=" + (friendName == null?"null":friendName));
            return;
        }
    }

	@Override
	public void onUserInfoFetchFailed(int res) throws RemoteException {
		BaseLogger.warn("lorlator-app", "BuddyManager.handleIntroduceBuddyMsg fetch uinfo failed:" + res + ",uid:" + this.request.peerUid);
	}

	@Override
	public IBinder asBinder() {
		return null;
	}
}
