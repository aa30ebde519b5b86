/*
 * Wraps a FollowListCallback: each onResult logs a warning carrying the stored timeout value, then
 * hands the same result code to the wrapped listener.
 */
package sg.bigo.drarimex.sdk.module.follows;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Logs a getRelatedUserInfo timeout and forwards the result code to the wrapped listener.
 */
class GetRelatedUserInfoTimeoutListener extends FollowManager.AbstractFollowCallback {
    final int timeout;
    final FollowListCallback listener;
    final FollowManager owner;

    GetRelatedUserInfoTimeoutListener(FollowManager followManager, int timeout, FollowListCallback listener) {
        // AbstractFollowCallback is a non-static inner class of FollowManager, so its constructor
        // must be called on a FollowManager instance.
        followManager.super();
        this.owner = followManager;
        this.timeout = timeout;
        this.listener = listener;
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
        AppLog.w("lorlator-follows-xhalo", FollowManager.TAG + " getRelatedUserInfo timeout " + timeout);
        listener.onResult(resCode);
    }
}
