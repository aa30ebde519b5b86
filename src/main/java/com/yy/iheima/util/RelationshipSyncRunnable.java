/*
 * Runs one relationship sync for the current user: it reads the uid, loads stored relation
 * details, and issues two RelationshipManager requests with the education and work counts, using 0
 * when no details are stored. Only the second request carries a callback, whose success marks the
 * initializer as synced and stops ProfileInitRunnable from retrying.
 */
package com.yy.iheima.util;

import com.yy.iheima.content.RelationContactDao;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.relationship.RelationshipManager;
import com.yy.sdk.module.relationship.data.ExperienceHolder;

/**
 * runnable of syncing relationship
 */
class RelationshipSyncRunnable implements Runnable {
    final ProfileInitializer initializer;

    /**
     * Constructs the runnable with it's initializer
     * @param initializer the initializer
     */
    RelationshipSyncRunnable(ProfileInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void run() {
        int uid = 0;

        try {
            uid = ConfigOutlet.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // Without a bound service there is no uid, so the sync is skipped and relationSynced
            // stays false.
            return;
        }

        ExperienceHolder holder = RelationContactDao.loadRelationDetails(this.initializer.context, uid);
        int educationCount = (holder == null) ? 0: holder.educationCount;
        RelationshipManager.getInstance().pullRecommendList(uid, educationCount, null);
        int workCount = (holder == null) ? 0: holder.workCount;
        RelationshipManager.getInstance().cancelPullRecommend(uid, workCount, new RelationshipCallback(this));
    }
}
