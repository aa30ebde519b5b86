package com.yy.sdk.module.advert;

import android.os.RemoteException;

import com.yy.sdk.module.MainThreadCall;
import com.yy.sdk.protocol.advert.AdvertInfo;

/**
 * Hands the adverts the service fetched to the app's listener on the main thread.
 */
public class AdvertListenerWrapper extends AdvertCallback.Stub {
    /**
     * Not final: cleared after the first answer.
     */
    private AdvertListener listener;

    public AdvertListenerWrapper(AdvertListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetAdvertSuccess(final AdvertInfo[] adverts) throws RemoteException {
        MainThreadCall.post(this.listener, target -> target.onAdvertsLoaded(adverts));
        // One delivery only: a repeated answer finds no listener.
        this.listener = null;
    }

    @Override
    public void onGetAdvertFailed(final int reason) throws RemoteException {
        // The failure clears the listener too, so neither kind of answer is delivered after the
        // other.
        MainThreadCall.post(this.listener, target -> target.onResult(reason));
        this.listener = null;
    }
}
