/*
 * Finishes a get-blacklist response after user info for the listed uids is fetched. On success, it
 * saves the notify's uid list to the buddy cache and calls onOpSuccess on the pending request's
 * callback. On failure, it passes the fetch error to onOpFailed and saves nothing. Either way, a
 * null pending request or callback is skipped, and a RemoteException from the callback is printed
 * rather than thrown.
 */
package com.yy.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.database.BuddyCache;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.friend.UidVectorNotify;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.BaseLogger;

class BlackListFetchCallback implements UserInfoCallback {
    final BuddyManager manager;
    /**
     * May be null, or may hold a null callback; both are checked before reporting.
     */
    final BuddyManager.PendingRequest callback;
    final UidVectorNotify reply;

    BlackListFetchCallback(BuddyManager manager, UidVectorNotify n, BuddyManager.PendingRequest request) {
        super();
        this.manager = manager;
        this.reply = n;
        this.callback = request;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoFetched(int[] fetched_uids, AppUserInfoMap[] fetched_uinfos) throws RemoteException {
        // The saved list comes from the notify, not from fetched_uids.
        BuddyCache.getInstance(this.manager.context).saveBlackList(this.reply.uidList);
        if(BaseLogger.DEBUG) {
            BaseLogger.info("lorlator-app", "handleGetBlackListRes fetchUserInfo success");
        }

        if(this.callback != null && this.callback.callback != null) {
        	try
            {
                this.callback.callback.onOpSuccess();
                return;
            }
            catch(RemoteException e1)
            {
                e1.printStackTrace();
                return;
            }
        }
    }

	@Override
	public void onUserInfoFetchFailed(int res) throws RemoteException {
        if(BaseLogger.DEBUG) {
            BaseLogger.info("lorlator-app", "handleGetBlackListRes fetchUserInfo fail");
        }

        if(this.callback != null && this.callback.callback != null) {
        	try
            {
                this.callback.callback.onOpFailed(res);
            }
            catch(RemoteException e1)
            {
                e1.printStackTrace();
            }
        }
	}
}
