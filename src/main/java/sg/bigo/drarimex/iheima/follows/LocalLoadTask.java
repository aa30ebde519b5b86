/*
 * Runs on the database handler and resolves a uid from the memory cache first, then from
 * FollowDao. A found value is posted to the main-thread handler through PostResultTask, with
 * source 0 for the cache and 1 for the database.
 */
package sg.bigo.drarimex.iheima.follows;

import android.content.Context;

import sg.bigo.drarimex.iheima.content.FollowDao;
import sg.bigo.drarimex.sdk.util.AppLog;

class LocalLoadTask implements Runnable {
    final RelationManager manager;
    final RelationManager.RelationCallback callback;
    final int uid;
    final Context context;

    LocalLoadTask(RelationManager mgr, int uid, Context context,
            RelationManager.RelationCallback callback) {
        this.manager = mgr;
        this.uid = uid;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        int srcType;
        FollowRelation relation;
        relation = manager.cache.get(Integer.valueOf(uid));
        if (relation == null) {
            //内存中没有则从数据库中查询
            relation = FollowDao.getFollow(context, uid);
            srcType = 1;
        } else {
            srcType = 0;
        }

        if (relation != null) {
            AppLog.i(RelationManager.TAG, "getRelationFromLocal followsStruct:" + relation);
            // if local data found, notify callback
            manager.cache.put(Integer.valueOf(relation.uid), relation);
            if (this.callback != null) {
                manager.handler.post(new PostResultTask(this, relation, srcType));
            }
        } else if (this.callback != null) {
            //直接回调FAILED
            this.callback.onFailure();
        }
    }
}
