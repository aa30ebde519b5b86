/*
 * Carries four follow counts from a FollowsCallbackStub to the FollowCountCallback returned by
 * that stub's handler field, passing them in the order they were given to the constructor.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.follows.FollowCountCallback;

class FollowsQuadRunnable implements Runnable {
    final int first;
    final int fourth;
    final FollowsCallbackStub owner;
    final int second;
    final int third;

    FollowsQuadRunnable(FollowsCallbackStub owner, int first, int second, int third, int fourth) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        // A null result means no callback is available, so the counts are dropped without any
        // call.
        FollowCountCallback callback = (FollowCountCallback) this.owner.handler.get();
        if (callback != null) {
            try {
                callback.onFollowCount(this.first, this.second, this.third, this.fourth);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
