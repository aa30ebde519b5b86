package sg.bigo.drarimex.sdk.module.user;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Turns the module's uid-by-phone answer into the screen's {@link UidCallback}, on the main
 * thread.
 */
public class UidListenerStub extends UidCountListener.Stub {
    private final UidCallback callback;

    public UidListenerStub(UidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUidCounts(final long[] phones, final int[] uids) {
        // Without a callback the answer is dropped.
        if (callback == null) {
            return;
        }
        // The arrays are handed on as received, and the call returns at once. The screen's
        // callback runs later on the main thread.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A RemoteException from the callback is logged and dropped.
                    callback.onQueryUidSucceed(phones, uids);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onOpFailed(final int code) {
        if (callback == null) {
            return;
        }
        // The failure code takes the same main-thread path as a success, so the callback always
        // runs on one thread.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFailure(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
