package com.yy.iheima.community;

import com.yy.iheima.community.RelationInfoHelper.RelationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a summary for a uid that is not cached yet: the stored row (or a new entry with time 0,
 * so the next getInfo refreshes it) takes the summary, enters the cache and is saved.
 */
class ContactCacheManager implements Runnable {
    final RelationInfoHelper owner;
    final int uid;
    final String sum;

    ContactCacheManager(RelationInfoHelper owner, int uid, String sum) {
        this.owner = owner;
        this.uid = uid;
        this.sum = sum;
    }

    @Override
    public void run() {
        RelationInfo info = owner.getCachedInfo(uid);
        if (info == null) {
            info = owner.loadInfoFromDb(uid);
        }
        if (info == null) {
            info = new RelationInfo();
            info.uid = uid;
        }
        info.sum = sum;
        synchronized (owner.infoCache) {
            owner.infoCache.put(uid, info);
        }
        List<RelationInfo> list = new ArrayList<RelationInfo>(1);
        list.add(info);
        owner.saveInfosToDb(list);
    }
}
