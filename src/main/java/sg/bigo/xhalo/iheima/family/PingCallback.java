/*
 * Receives last-ping data for family members through a remote listener stub and posts
 * PingUpdateTask to the activity's handler, so the member adapter is updated on that handler's
 * thread rather than the callback thread. Errors are only logged.
 */
package sg.bigo.xhalo.iheima.family;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.user.CoordinateListener;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserCoordinateAndLastPing;

class PingCallback extends CoordinateListener.Stub {
    final FamilyDetailInfoActivity activity;

    PingCallback(FamilyDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPings(UserCoordinateAndLastPing[] pings) throws RemoteException {
        LevelLogUtil.debug(activity.TAG, "refreshLastPingTime onFetchSucceed");
        activity.handler.post(new PingUpdateTask(this, pings));
    }

    @Override
    public void onCoordinateError(int errorId) throws RemoteException {
        LevelLogUtil.debug(activity.TAG, "getLastPingTime onFetchFailed error" + errorId);
    }
}
