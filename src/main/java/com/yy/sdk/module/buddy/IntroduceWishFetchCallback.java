/*
 * Completes an introduce-wish acknowledgement once user info for the ack's peer arrives. It saves
 * a wish linking fromUid and peerUid, together with the peer's nickname, in the buddy cache. A
 * failed fetch is only logged with the peer uid.
 */
package com.yy.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.database.BuddyCache;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.friend.IntroduceWishReqAck;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.BaseLogger;

class IntroduceWishFetchCallback implements UserInfoCallback {
    final BuddyManager manager;
    final IntroduceWishReqAck request;

    IntroduceWishFetchCallback(BuddyManager manager, IntroduceWishReqAck req) {
        super();
        this.manager = manager;
        this.request = req;
    }

    @Override
    public IBinder asBinder() {
    	return null;
    }
    
    @Override
    public void onUserInfoFetched(int[] fetched_uids, AppUserInfoMap[] fetched_uinfos) throws RemoteException {
        // The first uid must be the peer and at least one info must exist; a missing nick_name
        // then skips the save without logging.
        if((fetched_uids != null) && (fetched_uids.length > 0)
            && (fetched_uids[0] == this.request.peerUid)
            && fetched_uinfos.length > 0) {
            String nickname = fetched_uinfos[0].infos.get("nick_name");
            if(nickname != null) {
                BuddyCache.getInstance(this.manager.context).saveIntroduceWish(this.request.fromUid, this.request.peerUid, nickname);
            }
        }
    }

	@Override
	public void onUserInfoFetchFailed(int res) throws RemoteException {
		BaseLogger.warn("lorlator-app", "BuddyManager.handleIntroduceWishAckMsg fetch uinfo failed:" + res + ",uid:" + this.request.peerUid);
	}
}
