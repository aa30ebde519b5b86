/*
 * Callback for the local step of getRelation. It first forwards any local result to the caller. It
 * then always starts a network fetch, passing the local result, or null on failure, so the reply
 * can be compared with it.
 */
package sg.bigo.drarimex.iheima.follows;

import android.content.Context;

class LocalFallbackListener implements RelationManager.RelationCallback {
    final RelationManager manager;
    final RelationManager.RelationCallback callback;
    final Context context;
    final int uid;

    LocalFallbackListener(RelationManager mgr, RelationManager.RelationCallback callback, Context context,
            int uid) {
        this.manager = mgr;
        this.callback = callback;
        this.context = context;
        this.uid = uid;
    }

    @Override
    public void onRelation(FollowRelation local, int type) {
        if (this.callback != null) {
            this.callback.onRelation(local, type);
        }

        manager.fetchNetworkRelation(context, uid, local, this.callback);
    }

    @Override
    public void onFailure() {
        manager.fetchNetworkRelation(context, uid, null, this.callback);
    }
}
