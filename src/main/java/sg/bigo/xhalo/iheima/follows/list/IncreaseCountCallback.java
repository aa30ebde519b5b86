package sg.bigo.xhalo.iheima.follows.list;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Receives the new-follow count from the service and keeps the cached counts in sync with it.
 * The service hands the uid first and the new-follow count last (see the module's FollowManager).
 */
class IncreaseCountCallback implements sg.bigo.drarimex.sdk.module.follows.FollowCountCallback {
    final FollowManager manager;

    IncreaseCountCallback(FollowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFollowCount(int uid, int beFollowed, int following, int newCount) throws RemoteException {
        // Assumes fetchCounts already set manager.counts; a callback before that would hit a null
        // counts object.
        boolean sameAsPrev = newCount == this.manager.counts.unreadCount;
        this.manager.counts.unreadCount = newCount;
        // The cache is written even when the value is unchanged, so it always holds the latest
        // reply.
        AppPrefs.setFollowCountsCache(this.manager.context, this.manager.counts.toCacheString());
        if (!sameAsPrev) {
            this.manager.notifyCountsChanged();
            AppPrefs.setFollowCountsCache(this.manager.context, this.manager.counts.toCacheString());
            LevelLogUtil.debug(FollowManager.logTag, "getCountsFromLocalThenNetwork# get from getIncreaseCount. no the same, save to pref:" + this.manager.counts);
        }
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
        LevelLogUtil.warn(FollowManager.logTag, "init# getIncreaseCount failed:" + resCode);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
