/*
 * Receives the fans, follow and friend totals from the service and stores them in the manager's
 * shared counts object. On the first reply, or when any total changes, it notifies the listener
 * and writes the counts to the preferences cache. fetchCounts creates counts before it sends the
 * query, so counts is non-null here.
 */
package sg.bigo.xhalo.iheima.follows.list;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.follows.GetUserBriefRelationListener;

class FollowCountCallback implements GetUserBriefRelationListener {
    final FollowManager manager;

    FollowCountCallback(FollowManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBriefRelation(int seqId, int fansCount, int followCount, int friendCount, byte close) throws RemoteException {
        // Counts as equal only when all three totals match the values already held, which may have
        // come from the cache.
        boolean sameAsPrev;
        if (friendCount == this.manager.counts.friendCount && fansCount == this.manager.counts.fansCount && followCount == this.manager.counts.followCount) {
            sameAsPrev = true;
        } else {
            sameAsPrev = false;
        }
        this.manager.counts.friendCount = friendCount;
        this.manager.counts.fansCount = fansCount;
        this.manager.counts.followCount = followCount;
        // Example: the cache holds 5 fans, 3 follows and 2 friends, and the reply repeats them.
        // The first reply still notifies because countsFetched is false; later identical replies
        // neither notify nor write.
        if (!this.manager.countsFetched || !sameAsPrev) {
            this.manager.countsFetched = true;
            this.manager.notifyCountsChanged();
            AppPrefs.setFollowCountsCache(this.manager.context, this.manager.counts.toCacheString());
            LevelLogUtil.debug(FollowManager.logTag, "getCountsFromLocalThenNetwork# get from getUserBriefRelation. no the same, save to pref:" + this.manager.counts);
        }
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
        LevelLogUtil.warn(FollowManager.logTag, "init# getUserBriefRelation failed:" + resCode);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
