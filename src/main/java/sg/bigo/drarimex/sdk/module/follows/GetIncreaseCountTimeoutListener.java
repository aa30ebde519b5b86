/*
 * Wraps a FollowCountCallback: each onResult writes a warning that includes the stored timeout,
 * then forwards the result code unchanged.
 */
package sg.bigo.drarimex.sdk.module.follows;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Logs a getIncreaseCount timeout and forwards the result code to the wrapped listener.
 */
class GetIncreaseCountTimeoutListener extends FollowManager.AbstractFollowCallback {
    final int timeout;
    final FollowCountCallback listener;
    final FollowManager owner;

    GetIncreaseCountTimeoutListener(FollowManager followManager, int timeout, FollowCountCallback listener) {
        followManager.super();
        this.owner = followManager;
        this.timeout = timeout;
        this.listener = listener;
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
        // The warning is written for every result code, whatever its value, and always before the
        // wrapped listener sees it.
        AppLog.w("lorlator-follows-xhalo", FollowManager.TAG + " getIncreaseCount timeout " + timeout);
        listener.onResult(resCode);
    }
}
