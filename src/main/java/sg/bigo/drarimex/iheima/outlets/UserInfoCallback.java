package sg.bigo.drarimex.iheima.outlets;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.util.DebugFlags;

/**
 * Adapts the service's user-info reply into a uid-to-version map and hands it to the caller's
 * VersionCallback on the puller's main handler.
 */
class UserInfoCallback implements sg.bigo.drarimex.sdk.module.user.UserInfoCallback {
    final UserInfoPuller owner;
    final UserInfoPuller.VersionCallback callback;

    UserInfoCallback(UserInfoPuller owner, UserInfoPuller.VersionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    // Only called in-process, so there is no binder behind this callback.
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        // A missing array on either side is reported as a failure rather than an empty success.
        if (uids == null || infos == null) {
            owner.mainHandler.post(new UserInfoFailTask(this));
            return;

        }
        HashMap<Integer, Integer> userInfos = new HashMap<Integer, Integer>();
        final int length = uids.length;
        // Only uids.length drives the loop, so infos must be at least as long as uids or indexing
        // throws; a duplicate uid keeps the last version seen.
        for (int i = 0; i < length; i++) {
            userInfos.put(uids[i], infos[i].version);
            if (DebugFlags.DEBUG) {
                LevelLogUtil.info("xhalo-app", "[user info]uid:" + uids[i] + " => "
                        + infos[i].version);
            }
        }
        owner.mainHandler.post(new UserInfoSuccessTask(this, userInfos));
    }

    /**
     * Failures reported through this path are dropped and the VersionCallback is never told.
     */
    @Override
    public void onFailed(int result) throws RemoteException {
    }
}
