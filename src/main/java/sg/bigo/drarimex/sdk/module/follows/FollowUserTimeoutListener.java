/*
 * Wraps a NewRelationListener: each onResult logs a warning with the stored timeout value, then
 * passes the same result code on unchanged.
 */
package sg.bigo.drarimex.sdk.module.follows;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Logs a followUser timeout and forwards the result code to the wrapped listener.
 */
class FollowUserTimeoutListener extends FollowManager.AbstractFollowCallback {
    final int timeout;
    final NewRelationListener listener;
    final FollowManager owner;

    FollowUserTimeoutListener(FollowManager followManager, int timeout, NewRelationListener listener) {
        // The base callback is an inner class of FollowManager, so this qualified super call is
        // needed to bind it to its enclosing instance.
        followManager.super();
        this.owner = followManager;
        this.timeout = timeout;
        this.listener = listener;
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
        AppLog.w("lorlator-follows-xhalo", FollowManager.TAG + " followUser timeout " + timeout);
        listener.onResult(resCode);
    }
}
