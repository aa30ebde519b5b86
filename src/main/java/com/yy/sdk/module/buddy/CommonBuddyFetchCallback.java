package com.yy.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.database.BuddyCache;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.friend.NameAckReq;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.Logger2;

/**
 * Stores a common buddy's nickname once their info arrives.
 */
class CommonBuddyFetchCallback implements UserInfoCallback {
    final BuddyManager manager;
    final NameAckReq request;

    CommonBuddyFetchCallback(BuddyManager manager, NameAckReq req) {
        this.manager = manager;
        this.request = req;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoFetched(int[] fetched_uids, AppUserInfoMap[] fetched_uinfos) throws RemoteException {
        // The first fetched uid must match the request's appId; any other result is ignored.
        if((fetched_uids != null) && (fetched_uids.length > 0) && fetched_uids[0] == this.request.appId) {
            String nickName = fetched_uinfos[0].infos.get("nick_name");
            // Nothing is saved when the profile has no nickname.
            if(nickName != null) {
                BuddyCache.getInstance(this.manager.context).saveCommonBuddyName(this.request.appId, nickName, this.request.name);
            }
        }
    }

	@Override
	public void onUserInfoFetchFailed(int res) throws RemoteException {
		Logger2.warn("lorlator-app", "BuddyManager.handleGetCommonBuddyListRes fetch uinfo failed:" + res + ",uid:" + this.request.appId);
	}
}
