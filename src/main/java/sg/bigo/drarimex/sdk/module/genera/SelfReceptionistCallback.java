package sg.bigo.drarimex.sdk.module.genera;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Wraps a listener so it is notified at most once, on the main thread; the first onInfo or onError
 * delivers the result and drops the reference.
 */
public class SelfReceptionistCallback extends SelfReceptionistListener.Stub {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SelfReceptionistListener callback;

    public SelfReceptionistCallback(SelfReceptionistListener cb) {
        super();
        callback = cb;
    }

    @Override
    public void onInfo(final SelfReceptionistInfo info) throws RemoteException {
        // Success is delivered with the info.
        final SelfReceptionistListener l = callback;
        if (l != null) {
            // Dropping the reference makes any later call a no-op and lets the wrapped listener be
            // released.
            callback = null;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        l.onInfo(info);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onError(final int resultCode) throws RemoteException {
        final SelfReceptionistListener l = callback;
        if (l != null) {
            callback = null;
            // Errors are delivered with the remote result code.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        l.onError(resultCode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
