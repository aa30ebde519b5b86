package sg.bigo.drarimex.sdk.module.callback;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Re-posts every callback of the service onto the main thread, where the wrapped listener runs.
 */
public class DataCallbackWrapper extends DataCallback.Stub {
    private final DataCallback listener;

    public DataCallbackWrapper(DataCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(final long id) {
        // With a null listener every callback is a no-op, and nothing is posted.
        final DataCallback target = listener;
        if (target == null) {
            return;
        }
        // The binder call returns once the runnable is posted, before the listener runs on the
        // main thread.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onSuccess(id);
                } catch (RemoteException e) {
                    // A RemoteException from the listener is only printed. The service never sees
                    // it.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailure(final int code) {
        final DataCallback target = listener;
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onFailure(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
