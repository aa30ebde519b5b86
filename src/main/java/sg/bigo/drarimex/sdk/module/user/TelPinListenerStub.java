package sg.bigo.drarimex.sdk.module.user;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Re-posts every callback of the service onto the main thread, where the wrapped listener runs.
 */
public class TelPinListenerStub extends IEventCallback.Stub {
    private final IEventCallback listener;

    public TelPinListenerStub(IEventCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        // A null listener drops the callback silently.
        final IEventCallback target = listener;
        if (target == null) {
            return;
        }
        // The service calls on a binder thread. Posting returns to the service at once and runs
        // the listener on the main thread.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A RemoteException from the listener is logged and dropped.
                    target.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailed(final int code, final int extra) {
        final IEventCallback target = listener;
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Code and extra are captured as finals, so the posted task sees the values of
                    // this call.
                    target.onFailed(code, extra);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
