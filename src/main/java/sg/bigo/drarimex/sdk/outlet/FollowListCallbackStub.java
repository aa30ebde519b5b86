package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.follows.FollowListCallback;
import sg.bigo.drarimex.sdk.protocol.follows.FollowUserInfo;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

/**
 * Re-posts the binder callbacks of a follow-list query onto the main handler, where the caller's
 * callback is read from its holder.
 */
final class FollowListCallbackStub extends FollowListCallback.Stub {
    final CallbackHolder callback;

    FollowListCallbackStub(CallbackHolder callback) {
        this.callback = callback;
    }

    @Override
    public void onGetFollowList(final int seq, final int start, final int count, final List<FollowUserInfo> userlist,
                                final byte isTail, final long ts) {
        // All arguments are final and captured, so the posted task delivers the values as received
        // after this binder call has returned.
        FollowsOutlet.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is fetched when the task runs, not when it was posted; if the
                // holder yields null by then, the result is dropped silently.
                FollowListCallback listener = (FollowListCallback) callback.get();
                if (listener != null) {
                    try {
                        listener.onGetFollowList(seq, start, count, userlist, isTail, ts);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onResult(int resCode) {
        FollowsOutlet.mainHandler.post(new FollowsIdNotifier(this, resCode));
    }
}
