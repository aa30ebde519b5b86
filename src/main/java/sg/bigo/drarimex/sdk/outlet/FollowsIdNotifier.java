/*
 * Runnable that passes a result code to the FollowListCallback held in a FollowListCallbackStub's
 * callback holder. The callback is fetched when run executes. If get() yields null nothing is
 * delivered, and a RemoteException from onResult is only printed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.follows.FollowListCallback;

class FollowsIdNotifier implements Runnable {

    final FollowListCallbackStub owner;

    final int code;

    FollowsIdNotifier(FollowListCallbackStub followsCallbackStub2, int i) {
        owner = followsCallbackStub2;
        code = i;
    }

    @Override
    public void run() {
        FollowListCallback followListCallback = (FollowListCallback)owner.callback.get();
        if (followListCallback != null)
            try
            {
                followListCallback.onResult(code);
                return;
            }
            catch (RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
    }
}
