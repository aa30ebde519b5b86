/*
 * Wraps the caller's callback for the network step and drops a network result whose relation type
 * equals the local one already delivered. The caller thus sees a second onRelation only if the
 * value changed or no local value existed.
 */
package sg.bigo.drarimex.iheima.follows;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * redirect network response data to callback
 */
class NetworkRelationListener implements RelationManager.RelationCallback {
    final RelationManager manager;
    final RelationManager.RelationCallback callback;
    final FollowRelation localRelation;

    NetworkRelationListener(RelationManager mgr, FollowRelation local, RelationManager.RelationCallback callback) {
        manager = mgr;
        this.localRelation = local;
        this.callback = callback;
    }

    @Override
    public void onRelation(FollowRelation networkRelation, int type) {
        // Example: local type 3 with network type 3 only logs, while local null or network type 1
        // is forwarded.
        if (localRelation != null && localRelation != null && networkRelation != null
                && localRelation.getRelationType() == networkRelation.getRelationType()) {
            AppLog.i(RelationManager.TAG, "getRelationFromLocalThenNetwork net was the same as local.");

        } else {
            callback.onRelation(networkRelation, type);
        }

    }

    @Override
    public void onFailure() {
        callback.onFailure();
    }
}
