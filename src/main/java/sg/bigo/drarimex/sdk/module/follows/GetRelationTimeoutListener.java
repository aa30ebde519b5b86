/*
 * Wraps a GetRelationListener and, on each onResult, logs a warning with the stored timeout before
 * forwarding the code.
 */
package sg.bigo.drarimex.sdk.module.follows;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Logs a getRelation timeout and forwards the result code to the wrapped listener.
 */
class GetRelationTimeoutListener extends FollowManager.AbstractFollowCallback {
    final int timeout;
    final GetRelationListener listener;
    final FollowManager owner;

    GetRelationTimeoutListener(FollowManager followManager, int timeout, GetRelationListener listener) {
        followManager.super();
        this.owner = followManager;
        this.timeout = timeout;
        this.listener = listener;
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
        // Only the result code is passed on here; no relation map reaches the wrapped listener
        // through this class.
        AppLog.w("lorlator-follows-xhalo", FollowManager.TAG + " getRelation timeout " + timeout);
        listener.onResult(resCode);
    }
}
