package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.module.follows.GetRelationListener;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

/**
 * Binder-side listener for relation queries; each incoming call is reposted to the main thread
 * instead of being delivered on the binder thread.
 */
final class RelationListenerStub extends GetRelationListener.Stub {
    
    /**
     * Posted notifiers reach the listener through this holder, not through a reference held by the
     * stub.
     */
    final CallbackHolder callbacks;

    RelationListenerStub(CallbackHolder callbackHolder) {
        callbacks = callbackHolder;
    }

    @Override
    public void onRelations(Map relations) throws RemoteException {
        // The map is passed through as received; the notifier runs later, so the caller sees it
        // only after this method returns.
        FollowsOutlet.mainHandler.post(new FollowsMapNotifier(this, relations));
    }

    @Override
    public void onResult(int status) throws RemoteException {
        // The status uses the same main handler as the map, so both arrive in posting order.
        FollowsOutlet.mainHandler.post(new FollowsCodeNotifier(this, status));
    }
}
