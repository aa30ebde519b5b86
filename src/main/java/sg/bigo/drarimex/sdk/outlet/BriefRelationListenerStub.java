package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.RelationCache;
import sg.bigo.drarimex.sdk.module.follows.GetUserBriefRelationListener;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

/**
 * Binder-side listener for brief relation results; reposts each call to the main thread and also
 * feeds the relation cache.
 */
final class BriefRelationListenerStub extends GetUserBriefRelationListener.Stub {

    /**
     * Tasks posted by this stub reach the listener through this holder; the stub keeps no direct
     * listener reference.
     */
    final CallbackHolder callbacks;

    BriefRelationListenerStub(CallbackHolder callbackHolder) {
        callbacks = callbackHolder;
    }

    @Override
    public void onBriefRelation(int user, int to, int currency, int free_seconds, byte relation) throws RemoteException {
        // Posting comes first but only queues the task, so the cache update below normally
        // finishes before the listener runs.
        FollowsOutlet.mainHandler.post(new GroupEventNotifier(this, user, to, currency, free_seconds, relation));
        // Caches the relation keyed by the user id whether or not a listener is still held.
        RelationCache.RelationManager.getInstance().cacheRelation(user, relation);
    }

    @Override
    public void onResult(int status) throws RemoteException {
        // The status is delivered on the main thread like the relation data, but it adds nothing
        // to the relation cache.
        FollowsOutlet.mainHandler.post(new GroupCodeNotifier(this, status));
    }

}
