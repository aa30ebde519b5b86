package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.follows.FollowCountCallback;

/**
 * Hands the result code of a follow-count query to the caller's callback on the main thread; a
 * callback already gone is skipped.
 */
class FollowsStateTask implements Runnable {
    final FollowsCallbackStub stub;
    final int code;

    FollowsStateTask(FollowsCallbackStub stub, int code) {
        this.stub = stub;
        this.code = code;
    }

    @Override
    public void run() {
        FollowCountCallback callback = (FollowCountCallback) stub.handler.get();
        if (callback != null) {
            try {
                callback.onResult(code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
