package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.follows.RelationManager;
import sg.bigo.drarimex.sdk.module.follows.NewRelationListener;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

/**
 * Binder callback; incoming calls run on a binder thread, so user notification is moved to the
 * main handler.
 */
final class OutletCallbackStub extends NewRelationListener.Stub {

    final CallbackHolder callback;

    OutletCallbackStub(CallbackHolder callback) {
        this.callback = callback;
    }

    @Override
    public void onNewRelation(int uid, byte change) throws RemoteException {

        // uid and change are captured by the task, so the listener sees the values of this
        // call even when it runs later.
        FollowsOutlet.mainHandler.post(new NotifyFollowCode(this, uid, change));
        // The cache is updated right away on the binder thread, before the posted notification
        // runs, so a listener can already read the new relation.
        RelationManager.getInstance().cacheRelation(uid, change);
    }

    @Override
    public void onResult(int res) throws RemoteException {

        // Result codes are forwarded unchanged; any meaning of res belongs to the listener.
        FollowsOutlet.mainHandler.post(new NotifyFollowCodeAlt(this, res));
    }
}
