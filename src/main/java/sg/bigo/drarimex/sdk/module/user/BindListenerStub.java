package sg.bigo.drarimex.sdk.module.user;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Re-posts the outcome of an account binding request onto the main thread, where the screen's
 * callback runs.
 */
public class BindListenerStub extends ServiceCallback.Stub {
    /**
     * May be null, and then both outcomes are dropped without posting.
     */
    private final ServiceCallback listener;

    public BindListenerStub(ServiceCallback listener) {
        this.listener = listener;
    }

    /**
     * Returns to the service as soon as the call is posted, before the screen's callback runs. A
     * RemoteException from that callback is only printed and never passed back.
     */
    @Override
    public void onSuccess() {
        final ServiceCallback target = listener;
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailure(final int errCode) {
        final ServiceCallback target = listener;
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onFailure(errCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
