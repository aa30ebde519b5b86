package com.yy.sdk.module.advert;

import android.os.RemoteException;

import com.yy.sdk.module.MainThreadCall;

/**
 * Hands the splash-page entrances the service fetched to the app's listener on the main thread.
 */
public class SplashAdListenerWrapper extends SplashCallback.Stub {
    /**
     * Not final: cleared after the first answer, success or failure.
     */
    private SplashAdListener listener;

    public SplashAdListenerWrapper(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetSplashAdSuccess(final int[] ids, final String[] hrefs, final String[] iconUrls) throws RemoteException {
        MainThreadCall.post(this.listener, target -> target.onFetchSuccess(ids, hrefs, iconUrls));
        // One delivery only: a repeated answer finds no listener.
        this.listener = null;
    }

    @Override
    public void onGetSplashAdFailed(final int reason) throws RemoteException {
        // Clearing here too means a success after a failure finds null and is dropped.
        MainThreadCall.post(this.listener, target -> target.onFetchFailed(reason));
        this.listener = null;
    }
}
