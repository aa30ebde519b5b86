package com.yy.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.database.BuddyCache;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.friend.CommonBuddyListRes;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.BaseLogger;

/**
 * Saves the common buddies with a peer once the peer's info arrives, when the peer was not known locally.
 */
class CommonBuddyFetchCallback implements UserInfoCallback {
    final BuddyManager manager;
    final CommonBuddyListRes request;

    CommonBuddyFetchCallback(BuddyManager manager, CommonBuddyListRes req) {
        this.manager = manager;
        this.request = req;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoFetched(int[] fetched_uids, AppUserInfoMap[] fetched_uinfos) throws RemoteException {
        // The first fetched uid must be the peer of the common-buddy list; any other result is ignored.
        if((fetched_uids != null) && (fetched_uids.length > 0) && fetched_uids[0] == this.request.uid) {
            String nickName = fetched_uinfos[0].infos.get("nick_name");
            // Nothing is saved when the profile has no nickname.
            if(nickName != null) {
                BuddyCache.getInstance(this.manager.context).saveCommonBuddy(this.request.uid, nickName, this.request.commonBuddies);
            }
        }
    }

	@Override
	public void onUserInfoFetchFailed(int res) throws RemoteException {
		BaseLogger.warn("lorlator-app", "BuddyManager.handleGetCommonBuddyListRes fetch uinfo failed:" + res + ",uid:" + this.request.uid);
	}
}
