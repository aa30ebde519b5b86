package sg.bigo.drarimex.sdk.service;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Binder for a bytes answer of the service: hands it once to the caller's listener on the main
 * thread, then lets the listener go.
 */
public class ServiceResultListenerWrapper extends BytesResultListener.Stub {
    /**
     * Nulled by take() on the first answer, so the caller's listener gets at most one of
     * onBytesResult or onFailure.
     */
    private BytesResultListener listener;

    public ServiceResultListenerWrapper(BytesResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBytesResult(final byte[] result) {
        // The listener is taken before posting, so a second answer from the service finds null and
        // is dropped.
        final BytesResultListener l = take();
        if (l == null) {
            return;
        }
        // The caller's listener runs on the main thread, not on the binder thread the answer
        // arrived on.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    l.onBytesResult(result);
                } catch (RemoteException e) {
                    AppLog.w("xhalo-service", "onBytesResult failed", e);
                }
            }
        });
    }

    @Override
    public void onFailure(final int code) {
        final BytesResultListener l = take();
        if (l == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    l.onFailure(code);
                } catch (RemoteException e) {
                    AppLog.w("xhalo-service", "onFailure failed", e);
                }
            }
        });
    }

    /**
     * Synchronized so that two binder threads answering at once cannot both get the listener.
     */
    private synchronized BytesResultListener take() {
        BytesResultListener l = listener;
        listener = null;
        return l;
    }
}
