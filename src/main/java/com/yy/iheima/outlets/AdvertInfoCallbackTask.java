package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.advert.AdvertListener;
import com.yy.sdk.protocol.advert.AdvertInfo;

/**
 * Delivers the advert array to AdvertListener.onAdvertsLoaded as given, null included. A
 * RemoteException is printed and swallowed.
 */
final class AdvertInfoCallbackTask implements Runnable {
    final AdvertListener callback;
    final AdvertInfo[] infos;

    AdvertInfoCallbackTask(AdvertListener callback, AdvertInfo[] infos) {
        this.callback = callback;
        this.infos = infos;
    }

    @Override
    public void run() {
        try {
            this.callback.onAdvertsLoaded(this.infos);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
