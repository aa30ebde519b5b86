package com.yy.iheima.community;

import com.yy.iheima.community.RelationInfoHelper.InfoListener;
import com.yy.iheima.community.RelationInfoHelper.RelationInfo;

/**
 * Cache miss handler posted by getInfo: loads the uid's row from the database into the cache and
 * answers the listener with it; a missing or expired row is fetched from the network instead.
 */
class LazyAdapter implements Runnable {
    /** Same expiry as RelationInfoHelper: 8 hours. */
    private static final long EXPIRE = 1000 * 60 * 60 * 8;

    final RelationInfoHelper owner;
    final int uid;
    final InfoListener listener;

    LazyAdapter(RelationInfoHelper owner, int uid, InfoListener listener) {
        this.owner = owner;
        this.uid = uid;
        this.listener = listener;
    }

    @Override
    public void run() {
        RelationInfo info = owner.getCachedInfo(uid);
        if (info == null) {
            info = owner.loadInfoFromDb(uid);
            if (info != null) {
                // The cache is locked while written, as other threads may read it.
                synchronized (owner.infoCache) {
                    owner.infoCache.put(uid, info);
                }
            }
        }
        if (info != null) {
            // A cached or database row is delivered even when stale, so the listener may be
            // answered twice: now and after the network fetch.
            listener.onInfoReady(info);
        }
        // With the 28,800,000 ms limit, a row saved 9 hours ago is refetched and one saved 7 hours
        // ago is not.
        if (info == null || System.currentTimeMillis() - info.time > EXPIRE) {
            owner.requestFromNetwork(uid, listener);
        }
    }
}
