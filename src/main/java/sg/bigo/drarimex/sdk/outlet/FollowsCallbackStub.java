/*
 * Relays follow-count results from the FollowCountCallback binder interface. Each call becomes a
 * task posted to FollowsOutlet.mainHandler, carrying this stub so the task can reach the
 * CallbackHolder.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.follows.FollowCountCallback;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

// Re-posts the binder callbacks onto the main handler.
final class FollowsCallbackStub extends FollowCountCallback.Stub {
    final CallbackHolder handler;

    FollowsCallbackStub(CallbackHolder holder) {
        this.handler = holder;
    }

    @Override
    public void onResult(int code) throws RemoteException {
        FollowsOutlet.mainHandler.post(new FollowsStateTask(this, code));
    }

    @Override
    public void onFollowCount(int follow, int beFollowed, int following, int friends) throws RemoteException {
        // The four counts are forwarded in the order received: follow, beFollowed, following,
        // friends.
        FollowsOutlet.mainHandler.post(new FollowsQuadRunnable(this, follow, beFollowed, following, friends));
    }
}
