package sg.bigo.drarimex.sdk.module.advert;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.advert.AdvertInfo;

import sg.bigo.drarimex.sdk.util.MainThreadHandler;

/**
 * Re-posts every callback of the service onto the main thread, where the wrapped listener runs.
 */
public class AdvertListenerStub extends AdvertCallback.Stub {
    private final AdvertCallback listener;

    public AdvertListenerStub(AdvertCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFetchSuccess(final AdvertInfo[] adverts) {
        // A null listener drops the result: nothing is posted to the main thread.
        final AdvertCallback target = listener;
        if (target == null) {
            return;
        }
        // The binder call returns before the listener runs, so the listener sees the adverts array
        // only after this method has returned.
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onFetchSuccess(adverts);
                } catch (RemoteException e) {
                    // Runs on the main thread, so this exception can only be printed and never
                    // reaches the service.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFetchFailed(final int code) {
        final AdvertCallback target = listener;
        // As in onFetchSuccess, a null listener drops the code.
        if (target == null) {
            return;
        }
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    target.onFetchFailed(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
